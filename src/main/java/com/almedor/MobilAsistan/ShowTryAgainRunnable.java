/*
 * Inflates an ErrorAction with the try-again string into container. Because it touches views
 * directly, it must run on the UI thread.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ErrorAction;

class ShowTryAgainRunnable implements Runnable {
    ShowTryAgainRunnable (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        ErrorAction errorAction = new ErrorAction(activity, activity.getString(R.string.tryAgain));
        errorAction.inflate(activity.container, true);
    }
}
