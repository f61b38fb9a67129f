/*
 * Last link of the command-then-text chain: once the text shown after a command finishes, it
 * reaches back through CommandFinishListener and QuestionRunnable to continue the activity's
 * conversation.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class CommandTextFinishListener implements ActionCompleteListener{
final CommandFinishListener parent;

	CommandTextFinishListener(final CommandFinishListener parent) {
		this.parent = parent;
	}

	@Override
	public void onActionFinish(EventObject event) {
		parent.parent.task.activity.continueConversation();
	}
}
