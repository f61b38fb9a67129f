/*
 * Callback for when the announcement in ApplyOperationRunnable's plain-text branch ends; it moves
 * to the UI thread and resets MainActivity to idle through FinishTextOperationRunnable.
 */
package com.almedor.MobilAsistan;

class ApplyOperationTextAnnounceListener extends AnounceListener {
    final ApplyOperationRunnable task;

    ApplyOperationTextAnnounceListener(ApplyOperationRunnable task) {
        this.task = task;
    }

    @Override
    public void finish() {
        task.activity.runOnUiThread(new FinishTextOperationRunnable(this));
    }
}
