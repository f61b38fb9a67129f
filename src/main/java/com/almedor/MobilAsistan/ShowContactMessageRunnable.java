/*
 * Shows the message passed to ContactSelectionHandler.onSelectionError as plain text on the UI
 * thread; the text comes from the selection callback, not from resources.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ShowContactMessageRunnable implements Runnable {
    final ContactSelectionHandler handler;
    final String message;

    ShowContactMessageRunnable(ContactSelectionHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        new ShowPlainText(handler.listener.task.task.activity, message)
                .inflate(handler.listener.task.task.activity.container, true);
    }
}
