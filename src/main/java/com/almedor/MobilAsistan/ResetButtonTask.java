/*
 * Returns the listening controls to idle: it clears the button state, hides the loading indicator,
 * shows the mic button and hides data loading. It reverses what ShowProgressTask does.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class ResetButtonTask implements Runnable {
    final MainActivity activity;

    ResetButtonTask(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.setMyButtonState(ButtonState.NONE);
        activity.loadingIndicator.setVisibility(View.GONE);
        activity.micButton.setVisibility(View.VISIBLE);
        activity.hideDataLoading("");
    }
}
