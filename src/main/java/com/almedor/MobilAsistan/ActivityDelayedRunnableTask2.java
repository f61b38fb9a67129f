package com.almedor.MobilAsistan;

import java.util.TimerTask;

class ActivityDelayedRunnableTask2 extends TimerTask {
    final MainActivity activity;
    final Runnable runnable;

    ActivityDelayedRunnableTask2(MainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Timer threads cannot touch views, so the runnable is posted to the UI thread of
        // MainActivity.instance.
        MainActivity.instance.runOnUiThread(runnable);
    }
}
