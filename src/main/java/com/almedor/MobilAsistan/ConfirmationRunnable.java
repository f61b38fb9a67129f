/*
 * UI-thread step of a confirmation: hides the loading indicator, shows the cancel button, restores
 * the last headline, then shows the confirmation prompt, either directly or after first replaying
 * the activity's last command.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ConfirmationAction;

class ConfirmationRunnable implements Runnable{
final ConfirmationTask task;

	ConfirmationRunnable(final ConfirmationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.hideDataLoading("runConfirmation");
		task.activity.showCancelButton();
		if (task.activity.lastDescription != null) {
			task.activity.setHeadline(task.activity.lastDescription);
		}
		// With a last command, the prompt is deferred to ConfirmationFinishListener, which builds
		// the same ConfirmationAction once the command view finishes.
		if (task.activity.lastCommand != null) {
			Command c = new Command(task.activity, task.activity.lastCommand, new ConfirmationFinishListener(this));
			c.inflate(task.activity.container);
		} else {
			ConfirmationAction action = new ConfirmationAction(task.activity, task.commandText, task.confirmText, task.options);
			task.activity.pendingQuestion = action;
			action.inflate(task.activity.container);
		}
	}
}
