/*
 * Posted by ApplyOperationTextAnnounceListener after the plain-text action announcement ends; it
 * resets MainActivity to idle.
 */
package com.almedor.MobilAsistan;

class FinishTextOperationRunnable implements Runnable {
    final ApplyOperationTextAnnounceListener listener;

    FinishTextOperationRunnable(ApplyOperationTextAnnounceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.task.activity.resetToIdle();
    }
}
