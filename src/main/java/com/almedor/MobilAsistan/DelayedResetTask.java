/*
 * Timer task that StateHandlerTask schedules when no voice is active. It posts the mic hide to the
 * UI thread, then calls onSpeechStart on the timer thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedResetTask extends TimerTask {
    DelayedResetTask (final StateHandlerTask aStateHandler) {
        stateHandler = aStateHandler;
    }

    final StateHandlerTask stateHandler;

    @Override
    public void run() {
        stateHandler.activity.runOnUiThread(new ResetMicRunnable(this));
        stateHandler.activity.onSpeechStart();
    }
}
