/*
 * UI-thread step of ShowTryAgainTask: inflates an ErrorAction with the try-again string into
 * container, using the activity held by the owning task.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ErrorAction;

class ShowTryAgainTaskRunnable implements Runnable {
    ShowTryAgainTaskRunnable(final ShowTryAgainTask anOwner) {
        owner = anOwner;
    }

    final ShowTryAgainTask owner;

    @Override
    public void run() {
        ErrorAction errorAction = new ErrorAction(owner.activity, owner.activity.getString(R.string.tryAgain));
        errorAction.inflate(owner.activity.container, true);
    }
}
