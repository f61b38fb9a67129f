/*
 * Holds one alarm's time, snooze value, repeating weekdays, active flag and database id, and
 * derives a request code for each weekday from the id.
 */
package com.almedor.MobilAsistan.data.alarm.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Alarm {

    private Calendar time;
    private int snoozeTime;
    private List<Integer> repeatingDays;
    private int id;
    private boolean active;

    public Alarm() {

        // Defaults: snooze 5, no repeating days, active, and id 0 until the database assigns one.
        this(Calendar.getInstance(), 5, new ArrayList<Integer>(), true);
    }

    public Alarm(Calendar time) {

        this(time, 5, new ArrayList<Integer>(), true);
    }

    public Alarm(Calendar time, int snoozeTime, List<Integer> repeatingDays, boolean active) {

        setTime(time);
        setSnoozeTime(snoozeTime);
        setRepeatingDays(repeatingDays);
        setActive(active);
    }

    public Calendar getTime() {

        return time;
    }

    public void setTime(Calendar time) {

        // Keeps the caller's Calendar rather than a copy and zeroes its seconds and milliseconds
        // in place, so the alarm fires on the minute.
        this.time = time;
        this.time.set(Calendar.SECOND, 0);
        this.time.set(Calendar.MILLISECOND, 0);
    }

    public int getSnoozeTime() {

        return snoozeTime;
    }

    public void setSnoozeTime(int snoozeTime) {

        this.snoozeTime = snoozeTime;
    }

    public List<Integer> getRepeatingDays() {

        return repeatingDays;
    }

    public void setRepeatingDays(List<Integer> repeatingDays) {

        this.repeatingDays = repeatingDays;
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public boolean isActive() {

        return active;
    }

    public void setActive(boolean active) {

        this.active = active;
    }

    /**
     * Throws when the id is still 0, meaning the alarm is not saved yet. Otherwise it joins the id
     * and the current day of week as digits: id 12 with DAY_OF_WEEK 3 gives "123", which is 123.
     */
    public int getRequestCode() throws Exception {

        if (this.id == 0) {
            throw new Exception("Alarm db'ye kaydedilmemis. Bu metod cagrilmadan once alarm db ye kaydedilmeli!");
        }

        return Integer.parseInt(String.valueOf(this.id) + String.valueOf(this.getTime().get(Calendar.DAY_OF_WEEK)));
    }
}
