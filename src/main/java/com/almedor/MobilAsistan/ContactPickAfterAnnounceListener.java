/*
 * Callback for when the sub-action prompt's announcement ends. It clears the activity's
 * anounceListener, which ShowCommandOrTextRunnable had set, then opens contact selection handled
 * by ContactSelectionHandler.
 */
package com.almedor.MobilAsistan;

class ContactPickAfterAnnounceListener extends AnounceListener {
    final ShowCommandOrTextRunnable task;

    ContactPickAfterAnnounceListener(ShowCommandOrTextRunnable task) {
        this.task = task;
    }

    @Override
    public void finish() {
        task.task.activity.anounceListener = null;
        task.task.activity.selectContact(new ContactSelectionHandler(this));
    }
}
