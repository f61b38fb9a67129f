/*
 * Wakeful receiver for push messages. When the extras carry a collapse_key, it starts
 * PushNotificationIntentService with the same intent, holding a wake lock until the service
 * completes the intent, and reports RESULT_OK.
 */
package com.almedor.MobilAsistan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushNotificationBroadcastReceiver extends android.support.v4.content.WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String message = extras.getString("collapse_key");
		if (message != null) {
			ComponentName comp = new ComponentName(context.getPackageName(), PushNotificationIntentService.class.getName());
			startWakefulService(context, intent.setComponent(comp));
			setResultCode(Activity.RESULT_OK);
		}
	}
}
