/*
 * Timer task that builds a ShowNotificationAction from the stored notification and option arrays
 * and inflates it into container. The inflation happens directly in run on the timer thread,
 * without runOnUiThread. container is read when the task fires, not when it is made.
 */
package com.almedor.MobilAsistan;

import com.google.gson.JsonArray;
import com.almedor.MobilAsistan.data.actions.ShowNotificationAction;

import java.util.TimerTask;

class ShowNotificationTask extends TimerTask {

    ShowNotificationTask (final MainActivity anActivity, final JsonArray someNotification, final JsonArray someOptions) {
        activity = anActivity;
        notifications = someNotification;
        options = someOptions;
    }

    final MainActivity activity;
    final JsonArray notifications;
    final JsonArray options;

    @Override
    public void run() {
        ShowNotificationAction action = new ShowNotificationAction(notifications, options, activity);
        action.inflate(activity.container);
    }
}
