/*
 * Drives the assistant's alarm feature under Robolectric: spoken Turkish commands go to the main
 * screen through Screen.say, Screen.settle is given the state to wait for, and results are read
 * back from the alarm table and the shadow AlarmManager. Other tests seed alarms directly, then
 * press list toggles, the ringing AlarmActivity's buttons or send a boot broadcast. phone() points
 * the shared AlarmScheduler at this test's AlarmManager before each test, and clock() puts back
 * the zone monday() replaces.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;

import com.almedor.MobilAsistan.data.alarm.AlarmScheduler;
import com.almedor.MobilAsistan.data.alarm.db.AlarmDataSource;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Alarms set, repeated, listed, rung and snoozed by voice and taps, and set up again after a reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class AlarmTest {

    /**
     * A class rule: its resource is set up once before the first test of this class and released
     * after the last.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    /**
     * A new instance is made per test, so this holds the zone in force before monday() changes it,
     * which clock() restores.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The scheduler is made once per class loader: it hands alarms to this test's phone.
        ReflectionHelpers.setField(AlarmScheduler.getInstance(), "alarmManager", app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void clock() {
        TimeZone.setDefault(zone);
    }

    /** The phone's clock reads this week's Monday at 10:00 (a zone as far from UTC as it takes). */
    private static Calendar monday() {
        // The wall clock is shifted by choosing a zone, not by changing time: the zone's offset is
        // Monday 10:00 UTC of the current week minus now. At Wednesday 14:00 UTC, for example, the
        // offset is minus 52 hours and local time reads Monday 10:00.
        long now = System.currentTimeMillis();
        Calendar monday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A Monday-first week makes the DAY_OF_WEEK set below land on the Monday of this week, at
        // or before today.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.setTimeInMillis(now);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Only the hour is set, so minutes, seconds and milliseconds stay those of now.
        monday.set(Calendar.HOUR_OF_DAY, 10);
        // The offset is always under a week, about 604,800,000 ms, so the int cast cannot
        // overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (monday.getTimeInMillis() - now), "Monday"));
        return Calendar.getInstance();
    }

    /**
     * The shadow of the app's AlarmManager, which records every alarm the app sets.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Reads all rows again on each call, so every assert sees the table as it is then.
     */
    private List<Alarm> stored() {
        return new AlarmDataSource(app).getAll();
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void alarmForSundayAskedOnMondayLandsSixDaysLaterAndInAlarmManager() throws Exception {
        Calendar now = monday();
        MainActivity activity = Screen.openMainScreen();
        // Asked on Monday for a Sunday alarm at 7:30; the next wait is for the confirm button
        // before the confirming command.
        Screen.say(activity, "pazar saat 7:30'da alarm kur");
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        Screen.say(activity, "kur");
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));

        assertEquals(1, stored().size());
        Calendar time = stored().get(0).getTime();
        // In a Monday-first week Sunday is six days on, so now plus six days gives the expected
        // date.
        now.add(Calendar.DATE, 6);
        assertEquals(Calendar.SUNDAY, time.get(Calendar.DAY_OF_WEEK));
        assertEquals(now.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // The stored time and the time handed to AlarmManager must agree to the millisecond.
        assertEquals(time.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        // Today's weekday at an hour already past lands a week on.
        Screen.say(activity, "pazartesi saat 8'de alarm kur");
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        Screen.say(activity, "kur");
        // Waits for a second row, since the completion text may still be on screen from the first
        // alarm.
        Screen.settle(() -> stored().size() == 2);
        // Six days plus one more is next Monday: 8:00 is before the 10:00 clock, so today's Monday
        // is skipped.
        now.add(Calendar.DATE, 1);
        assertEquals(now.get(Calendar.DAY_OF_YEAR), stored().get(1).getTime().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void alarmForAnHourPastTodayIsStoredAndScheduledForTomorrow() throws Exception {
        Calendar now = monday();
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "bugün saat 11'de alarm kur");
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        ((antistatic.spinnerwheel.AbstractWheel) activity.findViewById(R.id.hour)).setCurrentItem(8);
        Screen.say(activity, "kur");
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));

        Calendar time = stored().get(0).getTime();
        // A past hour moves to tomorrow: Monday plus one day, at 8.
        now.add(Calendar.DATE, 1);
        assertEquals(now.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(time.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    /** An alarm the app has stored and handed to the system. */
    private Alarm storedAlarm(int snooze, Integer... days) throws Exception {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 2);
        Alarm alarm = new AlarmDataSource(app).insert(new Alarm(time, snooze, new ArrayList<>(Arrays.asList(days)), true));
        // The alarm returned by insert, not the one built here, is scheduled and returned.
        AlarmScheduler.getInstance().schedule(alarm);
        return alarm;
    }

    @Test
    public void repeatDaysByVoiceSelectOnlyTheDaysNamedAfterAnUnknownOneIsAskedAgain() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "cuma saat 8'de alarm kur");
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        Screen.say(activity, "tekrar");
        Screen.settle(() -> Screen.shows(activity, "Tekrar yok"));
        // A word that names no day is asked again, and the screen waits for the next one.
        MainActivityTest.Speaker.samples.set(0);
        Screen.say(activity, "bayram");
        Screen.settle(() -> MainActivityTest.Speaker.samples.get() > 0);
        // The picker still shows no repeat, so the unknown word selected no day.
        assertTrue(Screen.shows(activity, "Tekrar yok"));
        Screen.say(activity, "pazartesi");
        Screen.settle(() -> Screen.shows(activity, "Pzt"));
        Screen.say(activity, "tamam");
        Screen.settle(() -> Screen.shows(activity, "Kur"));
        Screen.say(activity, "kur");
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));

        assertEquals(Collections.singletonList(Calendar.MONDAY), stored().get(0).getRepeatingDays());
        ShadowAlarmManager.ScheduledAlarm weekly = alarms().getNextScheduledAlarm();
        // A repeating alarm is scheduled weekly: its interval is seven days.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, weekly.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(weekly.triggerAtTime);
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        // getNextScheduledAlarm takes the alarm off the shadow list, so an empty list means the
        // one weekday gave exactly one system alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void snoozeTimeSaidByVoiceIsStoredAlsoWithTheSoundOff() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        // Sound is switched off first; the snooze time must still be taken from speech.
        activity.soundButton.performClick();
        Screen.say(activity, "yarın sabah 6 buçukta alarm kur");
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        Screen.say(activity, "ertele");
        Screen.settle(() -> activity.findViewById(R.id.snoozeTime) != null);
        Screen.say(activity, "15 dakika");
        // Wheel item 3 is the entry that the 15-minute snooze checked below maps to.
        Screen.settle(() -> ((antistatic.spinnerwheel.AbstractWheel) activity.findViewById(R.id.snoozeTime)).getCurrentItem() == 3);
        Screen.say(activity, "tamam");
        Screen.settle(() -> Screen.shows(activity, "Kur"));
        Screen.say(activity, "kur");
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));
        Alarm alarm = stored().get(0);
        assertEquals(15, alarm.getSnoozeTime());
        assertEquals(6, alarm.getTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.getTime().get(Calendar.MINUTE));
    }

    @Test
    public void listedAlarmSwitchedOffIsInactiveAndUnscheduledAndEditedIsOnAgain() throws Exception {
        storedAlarm(5, Calendar.TUESDAY, Calendar.THURSDAY);
        // Each repeat day gets its own system alarm: Tuesday and Thursday make two.
        assertEquals(2, alarms().getScheduledAlarms().size());
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "alarmlarımı göster");
        Screen.settle(() -> Screen.shows(activity, "Kayıtlı 1 alarmın var."));
        assertTrue(Screen.shows(activity, "Sal,Per"));
        activity.findViewById(R.id.alarmActiveToggle).performClick();
        assertTrue(!stored().get(0).isActive());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Opened from the list and set again, it is on once more.
        ((View) activity.findViewById(R.id.alarmActiveToggle).getParent()).performClick();
        Screen.settle(() -> activity.findViewById(R.id.alarm_okBtn_layout) != null);
        activity.findViewById(R.id.alarm_okBtn_layout).performClick();
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));
        assertTrue(stored().get(0).isActive());
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void oneTimeAlarmOfYesterdaySwitchedOnRingsTomorrowAtItsTime() throws Exception {
        Calendar eight = monday();
        // Sunday 8:00, a day before the Monday 10:00 clock, stored switched off with no repeat
        // days.
        eight.add(Calendar.DATE, -1);
        eight.set(Calendar.HOUR_OF_DAY, 8);
        new AlarmDataSource(app).insert(new Alarm(eight, 5, new ArrayList<>(), false));
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "alarmlarımı göster");
        Screen.settle(() -> Screen.shows(activity, "Kayıtlı 1 alarmın var."));
        activity.findViewById(R.id.alarmActiveToggle).performClick();
        // Sunday plus two days is Tuesday, since Monday's 8:00 has passed at 10:00. The expected
        // millisecond keeps the minute and seconds monday() left from now.
        eight.add(Calendar.DATE, 2);
        assertEquals(eight.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void ringShowsTheTimeSnoozeSchedulesItAgainCancelGreetsAndMyAlarmsLists() throws Exception {
        storedAlarm(10);
        // Taking the due alarm off the shadow list here makes the next one read later the snooze.
        ShadowAlarmManager.ScheduledAlarm due = alarms().getNextScheduledAlarm();
        // Sending the PendingIntent by hand fires the alarm; idling runs what it sets off.
        due.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());

        // The phone's alarm tone, a minute long, with the alarm volume up.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // Media info for the default alarm URI lets the shadow MediaPlayer prepare and play that
        // source for a minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        String before = clock.format(new Date());
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        assertTrue(alarm.mediaPlayer.isPlaying());
        // The clock is read before and after the screen opens, so a minute turning over in between
        // still matches one of the two.
        assertTrue(Screen.shows(alarm, before) || Screen.shows(alarm, clock.format(new Date())));
        alarm.findViewById(R.id.alarmSnoozeLL).performClick();
        assertTrue(alarm.isFinishing());
        ShadowAlarmManager.ScheduledAlarm snoozed = shadowOf((AlarmManager) alarm.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Ten minutes is this alarm's snooze time; a minute of slack covers the time the test
        // takes.
        long inTen = System.currentTimeMillis() + 10 * 60000L;
        assertTrue(Math.abs(snoozed.triggerAtTime - inTen) < 60000L);

        alarm = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        alarm.findViewById(R.id.alarmCancelIV).performClick();
        Intent greet = shadowOf(alarm).getNextStartedActivity();
        // Cancel opens the main screen with action greetingAfterAlarm, which then shows the
        // what-can-I-do headline.
        assertEquals("greetingAfterAlarm", greet.getStringExtra("action"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, greet).setup().get();
        Screen.settle(() -> Screen.shows(main, main.getString(R.string.what_can_i_do_headline)));

        alarm = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        // My alarms opens the main screen on the alarm list, which finds the one stored alarm.
        alarm.findViewById(R.id.myAlarmsLL).performClick();
        MainActivity list = Robolectric.buildActivity(MainActivity.class, shadowOf(alarm).getNextStartedActivity()).setup().get();
        Screen.settle(() -> Screen.shows(list, "Kayıtlı 1 alarmın var."));
    }

    @Test
    public void bootSchedulesTheStoredAlarmsAgain() throws Exception {
        AlarmDataSource data = new AlarmDataSource(app);
        data.insert(new Alarm(Calendar.getInstance()));
        data.insert(new Alarm(Calendar.getInstance(), 5, new ArrayList<>(Arrays.asList(Calendar.SATURDAY)), true));
        // The boot broadcast goes to the app's receivers; idling lets them finish scheduling
        // before the count.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void bootLeavesASwitchedOffAlarmUnscheduled() throws Exception {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        AlarmDataSource data = new AlarmDataSource(app);
        data.insert(new Alarm(later, 5, new ArrayList<>(), false));
        later.add(Calendar.HOUR_OF_DAY, 1);
        Alarm on = data.insert(new Alarm(later));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The scheduled time matches the active alarm, not the switched-off one.
        assertEquals(on.getTime().getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }
}
