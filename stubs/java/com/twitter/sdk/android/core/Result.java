package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served): a successful call's data.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
