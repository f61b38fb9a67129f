package com.almedor.MobilAsistan.util;

import android.util.Log;

/**
 * Static logging over android.util.Log. A null message is logged as "null", since Log refuses a
 * null message.
 */
public class Logger {

	public static final String TAG = "MobilAsistan";

	public static void logMessage(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logTagged(String tag, String msg) {
		Log.d(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void logError(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void logWithThrowable(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}

	public static void logTaggedError(String tag, String msg, Throwable t) {
		Log.e(tag == null ? TAG : tag, String.valueOf(msg), t);
	}
}
