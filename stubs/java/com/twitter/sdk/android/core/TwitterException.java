package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served): a failed call.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
