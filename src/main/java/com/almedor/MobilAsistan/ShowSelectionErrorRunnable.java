/*
 * Posted by CategorySelectionHandler when building the category payload throws JSONException; it
 * shows the generic unexpected-error text in the owning task's activity container.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ShowSelectionErrorRunnable implements Runnable {
    final CategorySelectionHandler handler;

    ShowSelectionErrorRunnable(CategorySelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        new ShowPlainText(handler.owner.activity, handler.owner.activity.getString(R.string.str_unexpected))
                .inflate(handler.owner.activity.container, true);
    }
}
