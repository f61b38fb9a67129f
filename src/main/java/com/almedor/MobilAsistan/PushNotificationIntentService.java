/*
 * Background service for push intents forwarded by PushNotificationBroadcastReceiver. For a GCM
 * data message with non-empty extras, it posts a notification whose text is the collapse_key value
 * and whose tap opens MainActivity with the same extras. For every intent, it then releases the
 * receiver's wake lock.
 */
package com.almedor.MobilAsistan;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class PushNotificationIntentService extends IntentService {
	private NotificationManager notificationManager;
	private int notificationId;

	public PushNotificationIntentService() {
		super("PushNotificationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			showNotification(extras);
		}
		// Runs whether or not a notification was shown, releasing the wake lock that
		// startWakefulService took.
		PushNotificationBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void showNotification(Bundle extras) {
		String message = extras.getString("collapse_key");

		if (message != null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtras(extras);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
			// notification replaces the extras seen by earlier notifications' taps.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.mic_launcher).setContentTitle("Mobil Asistan")
					.setColor(getResources().getColor(R.color.ma_blue)).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentIntent(pendingIntent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true);

			Notification notification = builder.build();

			// Vibration is added to the notification defaults only when the VIBRATE permission is
			// granted.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			notificationManager.notify(notificationId, notification);

			// The next notification from this service instance gets a new id, so it appears beside
			// this one rather than replacing it.
			++notificationId;
		}
	}
}
