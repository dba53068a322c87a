// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): not served here.
// A task of the stand-ins is finished when it is made: it holds either its result or the exception it failed with,
// and a listener added to it is told at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public T getResult() {
        if (exception != null) throw new IllegalStateException("the task failed", exception);
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
