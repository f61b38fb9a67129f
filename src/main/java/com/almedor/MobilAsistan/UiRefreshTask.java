/*
 * Timer task that, when it fires, posts UiRefreshRunnable to the UI thread to show the greeting.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class UiRefreshTask extends TimerTask {
    UiRefreshTask (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }

}
