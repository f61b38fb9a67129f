package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter kit (not served): a posted status.
 */
public class Tweet {

    public final long id;
    public final String text;
    public final String userName;

    public Tweet(long id, String text, String userName) {
        this.id = id;
        this.text = text;
        this.userName = userName;
    }
}
