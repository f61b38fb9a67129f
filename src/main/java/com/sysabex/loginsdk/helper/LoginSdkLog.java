package com.sysabex.loginsdk.helper;

import android.util.Log;

public class LoginSdkLog {

    /**
     * Logs a debug message to Logcat if debugging is enabled.
     *
     * @param message Message to be logged
     */
    public static void logDebug(String message) {
        if (LoginSdkAttr.debugEnabled) {
            // Uses a fixed tag and debug level, unlike LoginSdkUtils.logDebug.
            Log.d("com.sysabex.loginsdk", message);
        }
    }
}
