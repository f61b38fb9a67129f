/*
 * Timer task that posts a HeadlineClearRunnable to the UI thread when it fires on the timer
 * thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedHeadlineClearTask extends TimerTask {
    DelayedHeadlineClearTask (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.runOnUiThread(new HeadlineClearRunnable(this));
    }
}
