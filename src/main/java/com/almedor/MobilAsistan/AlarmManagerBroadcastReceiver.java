/*
 * Receives the alarm broadcast and briefly holds a bright wake lock that turns the screen on. It
 * starts AlarmActivity in a fresh task carrying all of the broadcast's extras, including alarm_id.
 * The lock is released as soon as startActivity returns, and the activity then takes its own full
 * wake lock.
 */
package com.almedor.MobilAsistan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.almedor.MobilAsistan.util.Logger;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, AlarmManagerBroadcastReceiver.class.getName());
        wakeLock.acquire();
        Logger.logTagged("AlarmManagerBroadcastReceiver", "Lock acquired");
        Intent i = new Intent(context, AlarmActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK replaces any
        // existing task so the alarm screen starts anew.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtras(intent.getExtras());
        context.startActivity(i);
        wakeLock.release();
    }
}
