// Stand-in for the Play services Task API (not served; used by the Firebase stand-ins): the
// producer side of a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(true, result, null);
    }

    public void setException(Exception exception) {
        task.finish(false, null, exception);
    }
}
