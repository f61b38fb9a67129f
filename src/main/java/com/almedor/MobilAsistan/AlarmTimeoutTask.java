/*
 * Timer task that ends the alarm screen when nobody dismisses it: unless the activity is already
 * finishing, it schedules the alarm again and closes the screen.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class AlarmTimeoutTask extends TimerTask {// scheduler to dismiss the alarm


    final AlarmActivity activity;

    AlarmTimeoutTask(AlarmActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.scheduleAlarm(activity);
            activity.finish();
        }
    }
}
