/*
 * Holds a phone number in a process-wide static field and checks the SIM state and the network
 * operator name.
 */
package com.almedor.MobilAsistan.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {

	private static String msisdn;

	/**
	 * Keeps only the last 10 characters, so "123456789012" becomes "3456789012"; shorter values
	 * are kept whole and null clears the field.
	 */
	public static void setMsisdn(String msisdn) {
		if (msisdn != null) {
			PhoneUtil.msisdn = msisdn.length() > 10 ? msisdn.substring(
					msisdn.length() - 10, msisdn.length()) : msisdn;
		} else {
			PhoneUtil.msisdn = null;
		}
	}

	public static String getMsisdn() {
		return msisdn;
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null unless the SIM state is READY.
	 */
	public static String getOperatorName(Context context) {

		if (!isSimReady(context)) {
			return null;
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkOperatorName();
	}
}
