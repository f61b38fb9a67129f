/*
 * Posted when DelayedSubActionTask fails to build its favorite-based payload; it shows the generic
 * unexpected text on the UI thread.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ShowTaskErrorRunnable implements Runnable {
    final DelayedSubActionTask task;

    ShowTaskErrorRunnable(DelayedSubActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new ShowPlainText(task.activity, task.activity.getString(R.string.str_unexpected))
                .inflate(task.activity.container, true);
    }
}
