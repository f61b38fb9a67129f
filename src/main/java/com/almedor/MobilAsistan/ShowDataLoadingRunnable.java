package com.almedor.MobilAsistan;

/**
 * Only shows the data loading indicator on the activity.
 */
class ShowDataLoadingRunnable implements Runnable {
final MainActivity activity;

	ShowDataLoadingRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDataLoading();
	}

}
