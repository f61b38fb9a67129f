/*
 * Runs a pending search: it inflates a Google search result for the activity's last command into
 * its container, then resets the activity to idle, reaching both through the owning delayed task.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.GoogleSearchAction;

class GoogleSearchRunnable implements Runnable {

    final DelayedGoogleSearchTask task;

    GoogleSearchRunnable(DelayedGoogleSearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new GoogleSearchAction(task.activity).inflate(task.activity.container, task.activity.lastCommand);
        task.activity.resetToIdle();
    }
}
