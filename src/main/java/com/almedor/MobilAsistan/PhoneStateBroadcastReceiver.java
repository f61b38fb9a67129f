/*
 * Broadcast receiver that, on the first broadcast in the process, registers a static
 * CallLogListener for call-state changes; later broadcasts only update the stored context.
 */
package com.almedor.MobilAsistan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
	private static CallLogListener phoneStateListener;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The static field makes registration happen once per process, so repeated broadcasts
		// don't stack listeners.
		if (phoneStateListener == null) {
			phoneStateListener = new CallLogListener(this);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}



}
