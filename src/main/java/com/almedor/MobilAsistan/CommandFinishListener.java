/*
 * Runs after a command view finishes and shows the task's text as plain text. When the activity is
 * muted, the conversation continues once that text finishes, through CommandTextFinishListener.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

import java.util.EventObject;

class CommandFinishListener implements ActionCompleteListener{
final QuestionRunnable parent;

	CommandFinishListener(final QuestionRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onActionFinish(EventObject event) {
		ShowPlainText spt = new ShowPlainText(parent.task.activity, parent.task.text);
		// Unmuted, no completion listener is attached, so the conversation is not continued from
		// this listener.
		if (parent.task.activity.muted) {
			spt.inflate(parent.task.activity.container, false, new CommandTextFinishListener(this));
		} else {
			spt.inflate(parent.task.activity.container, false);
		}
	}
}
