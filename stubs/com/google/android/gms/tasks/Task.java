// Stand-in for Google sign-in, which can't run here (see README.md).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Play services' Task: here always complete, with a result or an error. */
public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    public Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** The result; the error when it is of the given type, else the error wrapped. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (error == null) {
            return result;
        }
        if (exceptionType.isInstance(error)) {
            throw exceptionType.cast(error);
        }
        throw new IllegalStateException(error);
    }

    /** Calls the listener back on the main looper. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
