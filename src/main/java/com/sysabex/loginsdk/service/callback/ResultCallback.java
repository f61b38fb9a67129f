/*
 * Receives an asynchronous call's outcome: onSuccess with the typed result or onError with the
 * failure.
 */
package com.sysabex.loginsdk.service.callback;

public abstract class ResultCallback<T> {
    public abstract void onSuccess(final T result);

    public abstract void onError(final Exception exception);
}
