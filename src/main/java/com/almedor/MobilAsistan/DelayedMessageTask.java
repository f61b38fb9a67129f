/*
 * Timer task carrying a message. When it fires, it posts a DelayedMessageRunnable, which reads
 * this task's fields, to the UI thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask {

    DelayedMessageTask (final MainActivity anActivity, final String aMsg) {
        activity = anActivity;
        message = aMsg;
    }

    final MainActivity activity;
    final String message;

    @Override
    public void run() {
        activity.runOnUiThread(new DelayedMessageRunnable(this));
    }
}
