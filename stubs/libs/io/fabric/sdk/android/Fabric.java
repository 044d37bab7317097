// Stand-in for Fabric, which no registry serves. There is no crash-report service here: with()
// starts none of the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric singleton = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return singleton;
    }
}
