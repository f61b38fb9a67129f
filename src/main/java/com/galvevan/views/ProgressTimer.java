/*
 * Runs one 1500 ms progress cycle, ticking every 30 ms, and starts the next cycle when done.
 */
package com.galvevan.views;

import android.os.CountDownTimer;

class ProgressTimer extends CountDownTimer {
    final ProgressController owner;

    public ProgressTimer(ProgressController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(owner.button != null) {
            // e.g. 750 ms left gives (1500 - 750) * 100 / 1500 = 50; this 1500 must equal the
            // duration ProgressController passes.
            owner.button.setProgress((int) ((1500 - millisUntilFinished) * 100 / 1500));
        }
    }

    @Override
    public void onFinish() {
        owner.startTimer();
    }
}
