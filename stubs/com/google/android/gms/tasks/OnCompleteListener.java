// Stand-in for the Play services Task API (not served; used by the Firebase stand-ins): the
// listener a Task calls once it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
