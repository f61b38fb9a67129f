/*
 * Completion listener that QuestionRunnable attaches when muted: once the plain question text
 * finishes, it continues the activity's conversation.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class PlainTextFinishListener implements ActionCompleteListener {
final QuestionRunnable parent;

	PlainTextFinishListener(final QuestionRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onActionFinish(EventObject event) {
		parent.task.activity.continueConversation();
	}
}
