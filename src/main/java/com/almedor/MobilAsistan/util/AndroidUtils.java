package com.almedor.MobilAsistan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

public class AndroidUtils {

	/**
	 * Builds a message dialog without showing it: callers add their buttons and then show it.
	 */
	public static AlertDialog createAlertDialog(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message).create();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
