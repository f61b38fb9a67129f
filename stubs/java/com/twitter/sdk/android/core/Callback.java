package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served): the answer to an asynchronous call, delivered on the
 * main thread.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
