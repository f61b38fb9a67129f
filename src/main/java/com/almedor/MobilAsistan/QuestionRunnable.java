/*
 * UI-thread step that shows a delayed question: hides the loading indicator, shows the cancel
 * button and restores the last headline. It then either replays the last command, whose finish
 * shows the text through CommandFinishListener, or shows the text directly.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class QuestionRunnable implements Runnable {
final DelayedQuestionTask task;

	QuestionRunnable(final DelayedQuestionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.hideDataLoading("setQuestion");
		task.activity.showCancelButton();
		if (task.activity.lastDescription != null) {
			task.activity.setHeadline(task.activity.lastDescription);
		}
		if (task.activity.lastCommand != null) {
			Command c = new Command(task.activity, task.activity.lastCommand, new CommandFinishListener(this));
			c.inflate(task.activity.container);
		} else {
			ShowPlainText spt = new ShowPlainText(task.activity, task.text);
			// Only when muted does the text's completion continue the conversation.
			if (task.activity.muted) {
				spt.inflate(task.activity.container, false, new PlainTextFinishListener(this));
			} else {
				spt.inflate(task.activity.container, false);
			}
		}
	}
}
