/*
 * Timer task that posts ShowTryAgainTaskRunnable to the UI thread when it fires.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class ShowTryAgainTask extends TimerTask {

    ShowTryAgainTask( final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.runOnUiThread(new ShowTryAgainTaskRunnable(this));
    }
}
