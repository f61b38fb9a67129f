package com.almedor.MobilAsistan;

import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

// Timer task for operation: runs callback on MainThread
class DelayedOperationTask extends TimerTask {
    final MainActivity activity;
    final String key;
    final JSONArray items;
    final boolean waitForAnnouncement;
    final String label;
    final JSONObject params;

    DelayedOperationTask(MainActivity activity, String key, JSONArray items, boolean waitForAnnouncement, String label, JSONObject params) {
        this.activity = activity;
        this.key = key;
        this.items = items;
        this.waitForAnnouncement = waitForAnnouncement;
        this.label = label;
        this.params = params;
    }

    @Override
    public void run() {
        // Runs on the timer thread; ActionDispatcher gets this task with its key, items,
        // waitForAnnouncement, label and params and runs on the UI thread.
        activity.runOnUiThread(new ActionDispatcher(this));
    }
}
