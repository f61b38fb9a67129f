/*
 * Full-screen alarm screen opened with an "alarm_id" extra. onCreate loads that alarm's snooze
 * minutes and holds a full wake lock. It shows the window over the lock screen with the current
 * time and wires the snooze, alarm-list and cancel listeners to this activity. It then loops the
 * default alarm ringtone and arms a one-minute auto-dismiss task. onDestroy releases the player,
 * wake lock and timer, and scheduleAlarm re-arms the broadcast receiver for the same id
 * snoozeMinutes from now.
 */
package com.almedor.MobilAsistan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almedor.MobilAsistan.data.alarm.db.AlarmDataSource;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.util.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

public class AlarmActivity extends Activity {

    /**
     * Resolved once when the class loads and reused as the player's data source on every alarm.
     */
    private static final Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

    private int alarmId;
    /**
     * Copied from the stored alarm in onCreate; scheduleAlarm treats it as minutes from the moment
     * it is called.
     */
    private int snoozeMinutes;

    private PowerManager.WakeLock wakeLock;

    MediaPlayer mediaPlayer;
    Timer dismissTimer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Logger.logTagged("AlarmActivity", "AlarmActivity started");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras come from AlarmManagerBroadcastReceiver, which copies them from the broadcast
        // that scheduleAlarm arms with the same key.
        alarmId = extras.getInt("alarm_id");

        // Any exception while loading the alarm closes the screen before the wake lock, window
        // flags, sound and timer exist, which is why onDestroy null-checks each of them.
        try {
            Alarm alarm = new AlarmDataSource(this).getById(alarmId);
            snoozeMinutes = alarm.getSnoozeTime();
        } catch (Exception ex) {
            Logger.logError(ex);
            finish();
            return;
        }

        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit for as long as the alarm shows; it is
        // released only in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, AlarmActivity.class.getName());
        wakeLock.acquire();

        setContentView(R.layout.alarm_layout);
        // Passing the same value as flags and mask sets exactly these four bits. The window then
        // appears over the keyguard, turns the screen on, dismisses a non-secure keyguard and
        // hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Calendar calendar = Calendar.getInstance();

        TextView textView = (TextView) findViewById(R.id.alarmTimeTV);
        // Zero-pads both fields, so 7:05 in the morning shows as "07:05".
        textView.setText(String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",calendar.get(Calendar.MINUTE)));

        LinearLayout snoozeBtn = (LinearLayout)findViewById(R.id.alarmSnoozeLL);
        LinearLayout myAlarmsBtn = (LinearLayout)findViewById(R.id.myAlarmsLL);
        ImageView cancelBtn = (ImageView)findViewById(R.id.alarmCancelIV);

        snoozeBtn.setOnClickListener(new AlarmSnoozeClickListener(this));
        myAlarmsBtn.setOnClickListener(new AlarmListClickListener(this));
        cancelBtn.setOnClickListener(new AlarmCancelClickListener(this));

        // A ringtone that cannot be loaded is only logged; the screen stays up and the one-minute
        // timeout still runs.
        try {
            startAlarmSound();
        } catch (IOException e) {
            Logger.logError(e);
        }

        scheduleAutoDismiss();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // onCreate may have finished early, before the player and wake lock were created
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            }
            catch(IllegalStateException ex){
                Logger.logError(ex);
            }
        }

        if (wakeLock != null) {
            wakeLock.release();
        }

        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    // Runs the timeout task after one minute
    private void scheduleAutoDismiss(){
        // Timer runs its task on its own background thread; onDestroy cancels it so the task is
        // dropped once the activity is gone.
        dismissTimer = new Timer();
        dismissTimer.schedule(new AlarmTimeoutTask(this), 60000L);
    }

    // Start alarm sound
    private void startAlarmSound() throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.setDataSource(this, alarmUri);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the alarm stream is muted, the player gets its source but is never prepared or
        // started, so the screen appears silently; onDestroy still releases the player.
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
    }

    public void scheduleAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra("alarm_id", this.alarmId);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // From API 19 on, set may be batched and delayed by the system, so setExact is used there.
        // The trigger time is now plus the snooze minutes in milliseconds; for example, 5 minutes
        // gives 5 * 60 * 1000 = 300000 ms.
        if (Build.VERSION.SDK_INT >= 19)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + snoozeMinutes * 60 * 1000, alarmIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + snoozeMinutes * 60 * 1000, alarmIntent);
    }
}
