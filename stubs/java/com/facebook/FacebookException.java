package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): an SDK error.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
