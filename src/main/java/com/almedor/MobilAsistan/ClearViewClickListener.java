/*
 * Handles the clear button: it hides the cancel button at once, then starts CancelAnounceTask on a
 * new thread so that cancelling the announcement stays off the UI thread.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class ClearViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    ClearViewClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.cancelButton.setVisibility(View.GONE);
        final Thread cancelThread = new Thread(new CancelAnounceTask(this));
        cancelThread.start();
    }
}
