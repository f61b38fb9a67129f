/*
 * Posted by DelayedSubActionTask before any of its other UI work, so the subAction loading
 * indicator is hidden first.
 */
package com.almedor.MobilAsistan;

class HideSubActionLoadingRunnable implements Runnable {
    final DelayedSubActionTask task;

    HideSubActionLoadingRunnable(DelayedSubActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideDataLoading("subAction");
    }
}
