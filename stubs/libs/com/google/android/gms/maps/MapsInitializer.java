// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): nothing needs setting up for the stand-in maps.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
