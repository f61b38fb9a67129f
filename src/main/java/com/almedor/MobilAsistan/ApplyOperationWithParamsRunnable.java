/*
 * UI-thread runnable for an operation that carries a label, items and params. If a command exists,
 * it shows the last command with a follow-up listener. Otherwise it shows the action text and
 * calls executeMethod after it, or calls executeMethod at once when there is no action.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyOperationWithParamsRunnable implements Runnable {
    final MainActivity activity;
    final String action;
    final String label;
    final JSONArray items;
    /**
     * These values are kept so that RetryOperationListener can later pass the same action, label,
     * items and params to executeMethod.
     */
    final JSONObject params;

    ApplyOperationWithParamsRunnable(MainActivity activity, String action, String label, JSONArray items, JSONObject params) {
        this.activity = activity;
        this.action = action;
        this.label = label;
        this.items = items;
        this.params = params;
    }

    @Override
    public void run() {
        activity.hideCancelButton();
        activity.hideDataLoading("applyOperaion");

        // executeMethod is never called on the command branch; with no action,
        // NoActionCommandListener only appends the noAction text.
        if (activity.lastCommand != null) {
            if (action != null) {
                new Command(activity, activity.lastCommand, new ParamsActionTextAfterCommandListener(this))
                        .inflate(activity.container);
            } else {
                new Command(activity, activity.lastCommand, new NoActionCommandListener(this))
                        .inflate(activity.container);
            }
            return;
        }

        // Without a command, executeMethod runs only after the action text finishes; with no
        // action it runs at once.
        if (action != null) {
            new ShowPlainText(activity, action)
                    .inflate(activity.container, true, new RetryOperationListener(this));
        } else {
            // action is null on this branch, so executeMethod receives null as its action
            // argument.
            activity.executeMethod(false, action, label, items, params);
        }
    }
}
