/*
 * Posted when building the contact-selection payload throws JSONException; it shows the generic
 * unexpected-error text in the container of the activity reached through the handler's listener
 * chain.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ShowContactErrorRunnable implements Runnable {
    final ContactSelectionHandler handler;

    ShowContactErrorRunnable(ContactSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        new ShowPlainText(handler.listener.task.task.activity, handler.listener.task.task.activity.getString(R.string.str_unexpected))
                .inflate(handler.listener.task.task.activity.container, true);
    }
}
