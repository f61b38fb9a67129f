/*
 * UI-thread step of DelayedHideTask that hides the mic button. micButton must already be bound
 * when this runs.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class HideMicRunnable implements Runnable {

    HideMicRunnable (final DelayedHideTask aParentTask) {
        parentTask = aParentTask;
    }

    final DelayedHideTask parentTask;

    @Override
    public void run() {
        parentTask.stateHandler.activity.micButton.setVisibility(View.INVISIBLE);
    }
}
