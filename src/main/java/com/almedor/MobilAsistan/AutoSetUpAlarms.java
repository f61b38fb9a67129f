/*
 * Receiver that, for any intent it gets, reads the active alarms from AlarmDataSource and passes
 * each to the shared AlarmScheduler.
 */
package com.almedor.MobilAsistan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almedor.MobilAsistan.data.alarm.AlarmScheduler;
import com.almedor.MobilAsistan.data.alarm.db.AlarmDataSource;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.util.Logger;

/**
 * Re-registers every active stored alarm with AlarmScheduler. AlarmManager alarms do not survive a
 * reboot.
 */
public class AutoSetUpAlarms extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AlarmDataSource manager = new AlarmDataSource(context);

            for (Alarm alarm : manager.getActive()) {
                AlarmScheduler.getInstance().schedule(alarm);
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }
    }
}
