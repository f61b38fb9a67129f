/*
 * Snooze button handler: stops the alarm sound if it is playing, cancels the pending auto-dismiss
 * timer, asks the activity to schedule the alarm again, then closes the alarm screen.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class AlarmSnoozeClickListener implements View.OnClickListener{
final AlarmActivity alarmActivity;

	AlarmSnoozeClickListener(final AlarmActivity alarmActivity) {
		this.alarmActivity = alarmActivity;
	}

	@Override
	public void onClick(View v) {
		if (alarmActivity.mediaPlayer != null && alarmActivity.mediaPlayer.isPlaying()) {
			alarmActivity.mediaPlayer.stop();
		}
		alarmActivity.dismissTimer.cancel();
		alarmActivity.scheduleAlarm(alarmActivity);
		alarmActivity.finish();
	}
}
