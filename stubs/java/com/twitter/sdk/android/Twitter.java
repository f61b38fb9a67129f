package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for the Twitter kit (not served): the kit's entry point, with its session manager and
 * API client.
 */
public class Twitter {

    private static final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();
    private static final TwitterApiClient apiClient = new TwitterApiClient();

    public static SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public static TwitterApiClient getApiClient() {
        return apiClient;
    }
}
