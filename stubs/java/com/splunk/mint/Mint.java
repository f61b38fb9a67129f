package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Splunk Mint crash reporting (not served): keeps the session's extra data and writes
 * the session start and reported exceptions to the log instead of sending them.
 */
public class Mint {

    private static final String TAG = "Mint";
    private static final java.util.Map<String, String> extraData = new java.util.HashMap<String, String>();

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public static synchronized void addExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public static synchronized void logExceptionMessage(String key, String value, Exception exception) {
        Log.w(TAG, key + "=" + value + " " + extraData, exception);
    }
}
