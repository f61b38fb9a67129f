/*
 * Click handler on the alarm screen that stops any playing alarm sound, cancels the dismiss timer,
 * opens MainActivity to list alarms and closes the alarm screen.
 */
package com.almedor.MobilAsistan;

import android.content.Intent;
import android.view.View;

class AlarmListClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmListClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check covers a player that was never created, and stop is called only while
        // sound is playing.
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
        }

        activity.dismissTimer.cancel();
        Intent intent = new Intent(activity, MainActivity.class);
        // These extras tell MainActivity where it was launched from and which action to run.
        intent.putExtra("fromAlarmActivity", true);
        intent.putExtra("action", "listAlarms");
        activity.startActivity(intent);
        activity.finish();
    }
}
