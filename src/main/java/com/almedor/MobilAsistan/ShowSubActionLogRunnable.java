package com.almedor.MobilAsistan;

/**
 * Hides the "subAction" loading indicator; must run on the UI thread.
 */
class ShowSubActionLogRunnable implements Runnable {
    final DelayedSubActionTask task;

    ShowSubActionLogRunnable(DelayedSubActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideDataLoading("subAction");
    }
}
