/*
 * Registers and removes system alarms for stored Alarm objects through AlarmManager. schedule
 * first moves a past alarm onto today's date. It then sets either one exact one-shot alarm or one
 * weekly repeating alarm for each chosen weekday. cancel walks the same weekdays so that each
 * rebuilt PendingIntent matches the one that was scheduled. Both paths rewrite the alarm's own
 * Calendar, and both need a saved alarm, because the request code comes from its database id.
 */
package com.almedor.MobilAsistan.data.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.almedor.MobilAsistan.AlarmManagerBroadcastReceiver;
import com.almedor.MobilAsistan.MobilAsistanApplication;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.util.Logger;

import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {

    /**
     * Built eagerly when the class loads, so the application instance must already be set before
     * first use.
     */
    private static final AlarmScheduler INSTANCE = new AlarmScheduler();
    private AlarmManager alarmManager;

    private AlarmScheduler() {
        alarmManager = (AlarmManager) MobilAsistanApplication.instance.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Alarm alarm) throws Exception {

        Calendar currentTime = Calendar.getInstance();

        if (alarm.getTime().before(currentTime)) {

            // Moving the date to today keeps the hour and minute; the offsets below handle a time
            // of day that has already passed.
            alarm.getTime().set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
            alarm.getTime().set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
            alarm.getTime().set(Calendar.WEEK_OF_MONTH, currentTime.get(Calendar.WEEK_OF_MONTH));
            // The date wins for a one-time alarm; the week set above still places the repeating
            // days below, as the fields are not recomputed before their DAY_OF_WEEK is set.
            alarm.getTime().set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));
        }

        List<Integer> repeatingDays = alarm.getRepeatingDays();

        if (repeatingDays.isEmpty()) {

            if (alarm.getTime().before(currentTime)) {

                // Today's slot has passed, so the alarm fires tomorrow. Example: at 10:00 an alarm
                // set for 08:30 gets an offset of 86,400,000 ms, which gives tomorrow at 08:30.
                scheduleAt(alarm, AlarmManager.INTERVAL_DAY, false);

            } else {

                scheduleAt(alarm, 0, false);
            }
        } else {

            for (Integer repeatingDay : repeatingDays) {

                alarm.getTime().set(Calendar.DAY_OF_WEEK, repeatingDay);

                // Each day gets its own request code, the id digits followed by the day digit, so
                // the weekly alarms don't replace each other. For example, id 12 on Monday (2)
                // gives 122. A day already past this week starts next week.
                scheduleAt(alarm, alarm.getTime().before(currentTime) ? AlarmManager.INTERVAL_DAY * 7 : 0, true);
            }
        }
    }

    private void scheduleAt(Alarm alarm, long offset, boolean repeat) throws Exception {

        Intent alarmIntent = new Intent(MobilAsistanApplication.instance, AlarmManagerBroadcastReceiver.class);
        alarmIntent.putExtra("alarm_id", alarm.getId());

        PendingIntent alarmPIntent = PendingIntent.getBroadcast(MobilAsistanApplication.instance, alarm.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (repeat) {

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarm.getTime().getTimeInMillis() + offset, AlarmManager.INTERVAL_DAY * 7, alarmPIntent);

        } else {
            // From KitKat on, plain set may be delivered inexactly, so setExact keeps the trigger
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getTime().getTimeInMillis() + offset, alarmPIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTime().getTimeInMillis() + offset, alarmPIntent);
            }
        }
    }

    public void cancel(Alarm alarm) {

        try {
            List<Integer> repeatingDays = alarm.getRepeatingDays();

            if (repeatingDays.isEmpty()) {

                cancelOne(alarm);

            } else {

                for (Integer repeatingDay : repeatingDays) {

                    alarm.getTime().set(Calendar.DAY_OF_WEEK, repeatingDay);

                    cancelOne(alarm);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void cancelOne(Alarm alarm) throws Exception {

        // No alarm_id extra is added here: PendingIntent matching ignores extras, so the same
        // receiver class and request code find the scheduled intent.
        Intent alarmIntent = new Intent(MobilAsistanApplication.instance, AlarmManagerBroadcastReceiver.class);
        PendingIntent alarmPIntent;

        alarmPIntent = PendingIntent.getBroadcast(MobilAsistanApplication.instance, alarm.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmPIntent);
    }
}
