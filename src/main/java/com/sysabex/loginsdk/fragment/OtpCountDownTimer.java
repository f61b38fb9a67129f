/*
 * Countdown that writes the remaining time into VerifyOtpFragment's timer text on each tick,
 * formatted as mm:ss by formatTime.
 */
package com.sysabex.loginsdk.fragment;

import android.os.CountDownTimer;
import android.view.View;

class OtpCountDownTimer extends CountDownTimer {
    final VerifyOtpFragment owner;

    OtpCountDownTimer(VerifyOtpFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.timerText.setText(owner.formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // onTick is not called at zero, so the finish step writes 00:00 itself before it hides the
        // code inputs and shows resend.
        owner.timerText.setText(owner.formatTime(0));
        owner.otpContainer.setVisibility(View.GONE);
        owner.resendButton.setVisibility(View.VISIBLE);
    }
}
