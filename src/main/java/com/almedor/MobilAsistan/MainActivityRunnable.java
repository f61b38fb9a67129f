package com.almedor.MobilAsistan;

/**
 * Only shows the data loading indicator on the activity.
 */
class MainActivityRunnable implements Runnable {
final MainActivity activity;

	MainActivityRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDataLoading();
	}

}
