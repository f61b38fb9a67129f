/*
 * UI-thread step posted at the start of ContactSearchTask, hiding the loading indicator under the
 * subAction tag.
 */
package com.almedor.MobilAsistan;

class SubActionStartRunnable implements Runnable{
final ContactSearchTask task;

	SubActionStartRunnable(final ContactSearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.hideDataLoading("subAction");
	}
}
