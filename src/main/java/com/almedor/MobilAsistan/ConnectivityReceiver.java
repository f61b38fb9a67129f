/*
 * Forwards each connectivity broadcast to MainActivity by posting a ReceiverUiRunnable on its UI
 * thread.
 */
package com.almedor.MobilAsistan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * A weak reference, so the receiver does not keep the activity alive; once it is collected,
     * onReceive does nothing.
     */
    final WeakReference<MainActivity> activityRef;

    public ConnectivityReceiver(WeakReference<MainActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new ReceiverUiRunnable(this));
        }
    }
}
