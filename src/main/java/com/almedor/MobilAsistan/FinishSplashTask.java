/*
 * Timer task that finishes the splash activity when the timer fires, running on the timer's own
 * thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class FinishSplashTask extends TimerTask {

    final SplashActivity activity;

    FinishSplashTask(SplashActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
