/*
 * Sends a GCM RECEIVE broadcast addressed to the app's own package and checks the chain that
 * follows. The manifest receiver starts PushNotificationIntentService. The service posts exactly
 * one notification whose text is the push's collapse_key. The notification's content intent is an
 * activity PendingIntent that opens MainActivity with the same extra.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A GCM push as the system delivers it to the manifest's receiver, shown as a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushMessageBecomesANotificationThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The action, the category and the package together let the broadcast reach the receiver
        // in the app's manifest.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("collapse_key", "Yeni bir mesajınız var");
        app.sendBroadcast(push);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called on the test thread, because building the service does not run
        // its worker.
        Robolectric.buildIntentService(PushNotificationIntentService.class, started).get().onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Yeni bir mesajınız var", shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is what a tap
        // would launch.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Yeni bir mesajınız var", opens.getStringExtra("collapse_key"));
        assertTrue(shadowOf(notification.contentIntent).isActivity());
    }
}
