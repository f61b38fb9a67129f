/*
 * UI-thread reaction to a connection timeout: hides the loading indicator, tagged
 * connectionTimeout, and hides the cancel button.
 */
package com.almedor.MobilAsistan;

class ConnectionTimeoutRunnable implements Runnable {
	final MainActivity activity;

	ConnectionTimeoutRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideDataLoading("connectionTimeout");
		activity.hideCancelButton();
	}
}
