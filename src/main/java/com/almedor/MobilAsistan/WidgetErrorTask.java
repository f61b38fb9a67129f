/*
 * Shows the widgetMessageError string as plain text in the main container and resets the activity
 * to idle. Unlike the dispatcher tasks, it needs only the activity.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class WidgetErrorTask implements Runnable {
    final MainActivity activity;

    WidgetErrorTask(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        new ShowPlainText(activity, activity.getString(R.string.widgetMessageError)).inflate(activity.container, true);
        activity.resetToIdle();
    }
}
