/*
 * UI-thread error path of ContactSearchTask: shows the unexpected-error string as plain text,
 * passing true to inflate where the other ShowPlainText callers here pass false.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class SubActionErrorRunnable implements Runnable{
final ContactSearchTask task;

	SubActionErrorRunnable(final ContactSearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ShowPlainText spt = new ShowPlainText(task.activity, task.activity.getString(R.string.str_unexpected));
		spt.inflate(task.activity.container, true);
	}
}
