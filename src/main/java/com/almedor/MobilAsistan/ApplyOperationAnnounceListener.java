/*
 * Callback for when the announcement in ApplyOperationRunnable's command branch ends; it moves to
 * the UI thread and resets MainActivity to idle through FinishOperationRunnable.
 */
package com.almedor.MobilAsistan;

class ApplyOperationAnnounceListener extends AnounceListener {
    final ApplyOperationRunnable task;

    ApplyOperationAnnounceListener(ApplyOperationRunnable task) {
        this.task = task;
    }

    @Override
    public void finish() {
        task.activity.runOnUiThread(new FinishOperationRunnable(this));
    }
}
