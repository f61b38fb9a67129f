/*
 * Turns a ';'-separated command of week marker, day name and optional "HH:mm" into a Calendar,
 * then opens SetAlarmEditAction on an Alarm built from it. Null args show an error view on the UI
 * thread and are logged; otherwise the container is cleared before the edit screen is inflated.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.ViewGroup;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.data.calendar.DayOfWeekParser;
import com.almedor.MobilAsistan.util.Logger;

import java.util.Calendar;

public class SetAlarmInitialAction {
    MainActivity context;
    ViewGroup container;

    public SetAlarmInitialAction(MainActivity context) {
        this.context = context;
    }

    public void setAlarm(ViewGroup container, String args, String alert_text) {
        this.container = container;

        if (args == null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    new ErrorAction(context, "Bir hata oluştu. Tekrar dener misin?").inflate(SetAlarmInitialAction.this.container, true);
                }
            });
            Logger.logTagged("SetAlarmError", "input degerleri hatali");
            return;
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                SetAlarmInitialAction.this.container.removeAllViews();
            }
        });

        // At least two fields are needed, or split[1] throws. A third field is read only when it
        // is present and not empty.
        String[] split = args.split(";");
        String next = split[0];
        String dayStr = split[1];
        int alarmDay = DayOfWeekParser.parse(dayStr).getNumber();
        Calendar alarm = Calendar.getInstance();
        alarm.setFirstDayOfWeek(Calendar.SUNDAY);
        // Taken before the hour and minute are set, so a chosen time earlier than the current time
        // on today's weekday can be detected below.
        long now = alarm.getTimeInMillis();

        // Without a time, the alarm keeps the current hour, minute and seconds.
        if (split.length == 3 && !split[2].isEmpty()) {
            String timeStr = split[2];
            String[] timeStrSplit = timeStr.split(":");
            int hour = Integer.parseInt(timeStrSplit[0]);
            int min = Integer.parseInt(timeStrSplit[1]);

            alarm.set(Calendar.HOUR_OF_DAY, hour);
            alarm.set(Calendar.MINUTE, min);
        }

        // "haftaya" means next week; otherwise a day already past this week moves to next week
        if ("haftaya".equalsIgnoreCase(next))
            alarm.add(Calendar.WEEK_OF_YEAR, 1);
        else {
            // Calendar numbers Sunday 1 to Saturday 7. On Wednesday (4), Monday (2) moves to next
            // week. The same weekday moves too once its time has passed.
            int currentDay = alarm.get(Calendar.DAY_OF_WEEK);
            if (currentDay > alarmDay || currentDay == alarmDay && alarm.getTimeInMillis() < now)
                alarm.add(Calendar.WEEK_OF_YEAR, 1);
        }

        // Setting DAY_OF_WEEK after any week shift lands on that weekday within the chosen week.
        // Example: on Wednesday, Monday moves the date one week ahead, and setting Monday then
        // gives the Monday five days later.
        alarm.set(Calendar.DAY_OF_WEEK, alarmDay);

        new SetAlarmEditAction(context, new Alarm(alarm)).inflate(container, alert_text);
    }

}
