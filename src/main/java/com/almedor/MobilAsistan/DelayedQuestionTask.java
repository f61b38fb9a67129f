/*
 * Timer task that, when it fires, posts QuestionRunnable to the activity's UI thread to show the
 * delayed question text.
 */
package com.almedor.MobilAsistan;

import java.util.TimerTask;

class DelayedQuestionTask extends TimerTask {
final MainActivity activity;
final String text;

	DelayedQuestionTask(final MainActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new QuestionRunnable(this));
	}
}
