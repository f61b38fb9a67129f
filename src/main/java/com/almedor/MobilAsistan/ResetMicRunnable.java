package com.almedor.MobilAsistan;

import android.view.View;

class ResetMicRunnable implements Runnable {
    ResetMicRunnable (final DelayedResetTask aParentTask) {
        parentTask = aParentTask;
    }

    final DelayedResetTask parentTask;

    @Override
    public void run() {
        // INVISIBLE rather than GONE, so the surrounding layout does not shift.
        parentTask.stateHandler.activity.micButton.setVisibility(View.INVISIBLE);
    }
}
