/*
 * Shows the message carried by a DelayedMessageTask as plain text in its activity's container,
 * passing true to inflate.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class DelayedMessageRunnable implements Runnable {
    final DelayedMessageTask task;

    DelayedMessageRunnable(DelayedMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new ShowPlainText(task.activity, task.message).inflate(task.activity.container, true);
    }
}
