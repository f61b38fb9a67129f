/*
 * After the preceding command view finishes, builds the confirmation prompt from the task's
 * command text, confirm text and options, records it as the activity's pending question and shows
 * it.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.data.actions.ConfirmationAction;

import java.util.EventObject;

class ConfirmationFinishListener implements ActionCompleteListener{
final ConfirmationRunnable runnable;

	ConfirmationFinishListener(final ConfirmationRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onActionFinish(EventObject event) {
		ConfirmationAction action = new ConfirmationAction(runnable.task.activity, runnable.task.commandText, runnable.task.confirmText, runnable.task.options);
		// Set before inflating, so the pending question is already recorded when the prompt
		// appears; AnnounceFinishListener checks this field.
		runnable.task.activity.pendingQuestion = action;
		action.inflate(runnable.task.activity.container);
	}
}
