package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit (not served): holds the signed-in session, if any.
 */
public class SessionManager<T> {

    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
