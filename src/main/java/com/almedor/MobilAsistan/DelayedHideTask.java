/*
 * Timer task scheduled by StateHandlerTask that posts the mic-button hide to the UI thread and
 * then calls onSpeechStart directly on the timer thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedHideTask extends TimerTask {

    DelayedHideTask (final StateHandlerTask aStateHandler) {
        stateHandler = aStateHandler;
    }

    final StateHandlerTask stateHandler;

    @Override
    public void run() {
        stateHandler.activity.runOnUiThread(new HideMicRunnable(this));
        stateHandler.activity.onSpeechStart();
    }
}
