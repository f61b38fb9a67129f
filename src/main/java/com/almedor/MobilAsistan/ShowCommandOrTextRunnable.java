/*
 * Shows the sub-action prompt on the UI thread: the last command and then the message when a
 * command exists, otherwise the message alone.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ShowCommandOrTextRunnable implements Runnable {
    final DelayedSubActionTask task;

    ShowCommandOrTextRunnable(DelayedSubActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.lastCommand != null) {
            new Command(task.activity, task.activity.lastCommand, new ShowTextFinishListener(this))
                    .inflate(task.activity.container);
        } else {
            new ShowPlainText(task.activity, task.message).inflate(task.activity.container, true);
        }
        // This is set in both branches after inflating, so when the announcement finishes,
        // ContactPickAfterAnnounceListener opens the contact picker.
        task.activity.anounceListener = new ContactPickAfterAnnounceListener(this);
    }
}
