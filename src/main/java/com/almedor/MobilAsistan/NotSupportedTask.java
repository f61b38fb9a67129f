/*
 * Fallback for request keys that ActionDispatcher does not recognise: it shows the
 * not_supported_tag string as plain text on the UI thread and returns the activity to idle.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class NotSupportedTask implements Runnable {

    final ActionDispatcher outer;

    NotSupportedTask(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        // can not understand the message
        new ShowPlainText(outer.request.activity, outer.request.activity.getString(R.string.not_supported_tag)).inflate(outer.request.activity.container,
                true);
        outer.request.activity.resetToIdle();
    }
}
