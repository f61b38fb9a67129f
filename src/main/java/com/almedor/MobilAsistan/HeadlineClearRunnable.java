package com.almedor.MobilAsistan;

/**
 * Resets the headline to an empty string through the panel's activity.
 */
class HeadlineClearRunnable implements Runnable {
	final UiDelayTask panel;

	HeadlineClearRunnable(UiDelayTask panel) {
		this.panel = panel;
	}
	
	@Override
	public void run() {
		panel.activity.setHeadline("");
	}
}
