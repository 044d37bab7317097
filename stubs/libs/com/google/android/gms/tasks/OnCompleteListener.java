// Stand-in for Google Play services Tasks (the result type of Firebase calls), which no registry
// serves for the support-library era: the listener a Task calls when it has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
