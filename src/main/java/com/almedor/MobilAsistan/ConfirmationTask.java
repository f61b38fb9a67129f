/*
 * Timer task that carries a confirmation prompt's data; when it fires on the timer thread, it
 * posts ConfirmationRunnable so the view work runs on the activity's UI thread.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

import org.json.JSONArray;

class ConfirmationTask extends TimerTask{
final MainActivity activity;
final String commandText;
final String confirmText;
final JSONArray options;

	ConfirmationTask(final MainActivity mainActivity, final String commandText, final String confirmText, final JSONArray options) {
		this.activity = mainActivity;
		this.commandText = commandText;
		this.confirmText = confirmText;
		this.options = options;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ConfirmationRunnable(this));
	}
}
