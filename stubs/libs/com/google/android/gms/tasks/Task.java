// Stand-in for Google Play services Tasks, which no registry serves for the support-library era:
// a Task that has already finished successfully when it is handed out. Listeners run later on
// the main thread, as the real ones do.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private Task() {
    }

    /** A task that has already finished successfully. */
    public static <TResult> Task<TResult> succeeded() {
        return new Task<>();
    }

    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
