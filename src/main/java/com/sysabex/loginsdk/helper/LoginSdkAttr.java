package com.sysabex.loginsdk.helper;

/**
 * Debug-logging switch and tag read by LoginSdkLog and LoginSdkUtils.logDebug. Logging is off
 * unless a host turns it on.
 */
public class LoginSdkAttr {
    public static boolean debugEnabled = false;
    public static String logTag = "com.sysabex.loginsdk";
}
