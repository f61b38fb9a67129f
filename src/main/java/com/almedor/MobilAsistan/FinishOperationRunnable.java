/*
 * Posted by ApplyOperationAnnounceListener after the action announcement ends; it returns
 * MainActivity to its idle state.
 */
package com.almedor.MobilAsistan;

class FinishOperationRunnable implements Runnable {
    final ApplyOperationAnnounceListener listener;

    FinishOperationRunnable(ApplyOperationAnnounceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.task.activity.resetToIdle();
    }
}
