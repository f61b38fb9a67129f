package com.almedor.MobilAsistan;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {

    final MainActivity activity;

    UiTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new GoogleSearchRunnable(this));
    }
}
