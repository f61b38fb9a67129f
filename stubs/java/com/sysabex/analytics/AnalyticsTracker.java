/*
 * One shared tracker for any context; the session flag only marks trackEvent's log lines, and the
 * two setters only feed startSession's line.
 */
package com.sysabex.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the sysabex analytics library (not served): keeps the session state and writes
 * each tracked session, screen and event to the log instead of sending it.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;

    private Intent launchIntent;
    private String deviceId;
    private boolean sessionStarted;

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void startSession() {
        sessionStarted = true;
        Log.i(TAG, "session start, device " + deviceId + ", launch " + launchIntent);
    }

    public void endSession() {
        sessionStarted = false;
        Log.i(TAG, "session end");
    }

    public void onActivityStart(Context context, String activityName, String callerClassName) {
        Log.i(TAG, "start " + activityName + " from " + callerClassName);
    }

    public void onActivityEnd(Activity activity) {
        Log.i(TAG, "end " + activity.getClass().getSimpleName());
    }

    public void trackEvent(String category, String value) {
        Log.i(TAG, (sessionStarted ? "" : "(no session) ") + category + ": " + value);
    }
}
