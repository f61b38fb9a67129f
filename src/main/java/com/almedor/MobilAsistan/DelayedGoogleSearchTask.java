/*
 * A timer task that posts GoogleSearchRunnable to MainActivity's UI thread, because Timer tasks
 * run on the timer's own thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedGoogleSearchTask extends TimerTask {

    final MainActivity activity;

    DelayedGoogleSearchTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new GoogleSearchRunnable(this));
    }
}
