package com.almedor.MobilAsistan;

/**
 * Resets the headline to an empty string through the task's activity.
 */
class HeadlineClearRunnable implements Runnable {
	final DelayedHeadlineClearTask task;

	HeadlineClearRunnable(DelayedHeadlineClearTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.setHeadline("");
	}
}
