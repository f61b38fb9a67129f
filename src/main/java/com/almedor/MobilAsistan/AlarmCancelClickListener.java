/*
 * Handles the dismiss button on the alarm screen: it stops the ringing, cancels the auto-dismiss
 * timer, and returns to MainActivity with extras marking that it came from the alarm.
 */
package com.almedor.MobilAsistan;

import android.content.Intent;
import android.view.View;

class AlarmCancelClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmCancelClickListener(AlarmActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        if(activity.mediaPlayer!=null && activity.mediaPlayer.isPlaying())
            activity.mediaPlayer.stop();

        // Without this cancel, a pending timeout could still reschedule the alarm after the user
        // has dismissed it.
        activity.dismissTimer.cancel();

        Intent intent = new Intent (activity, MainActivity.class);
        intent.putExtra("fromAlarmActivity", true);//eğer alarm kapandıktan sonra ekran ön plana gelirse hogeldiniz dönmesini bilmemiz için
        intent.putExtra("action", "greetingAfterAlarm");

        activity.startActivity(intent);
        activity.finish();
    }
}
