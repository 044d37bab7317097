// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): the application context.
// The app never initializes the SDK itself, so the stand-in asks Android's ActivityThread for the
// running application whenever the context is wanted.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no running application");
        }
        return application;
    }
}
