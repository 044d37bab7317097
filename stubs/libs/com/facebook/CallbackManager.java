// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): what an activity hands
// its results to so that Facebook screens can report back. No Facebook screen runs here, so no
// result is Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result was a Facebook screen's. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
