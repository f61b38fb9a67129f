/*
 * Swaps the mic button for the loading indicator; INVISIBLE keeps the button's space in the
 * layout. ResetButtonTask undoes this.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class ShowProgressTask implements Runnable {
    final MainActivity activity;

    ShowProgressTask(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.micButton.setVisibility(View.INVISIBLE);
        activity.loadingIndicator.setVisibility(View.VISIBLE);

    }
}
