/*
 * UI-thread runnable that presents an operation's outcome. It clears the loading state, headline
 * and cancel button, then shows the last command, the action text or an error. It also speaks the
 * action, and listeners later reset to idle or start a recommendation.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.Command;
import com.almedor.MobilAsistan.data.actions.ErrorAction;
import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class ApplyOperationRunnable implements Runnable {
    final MainActivity activity;
    final String action;

    ApplyOperationRunnable(MainActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        activity.hideDataLoading("applyOperation");
        activity.setHeadline("");
        activity.hideCancelButton();

        // With a previous command, the command view goes first and its finish listener decides
        // what follows; the return stops the plain-text branch from also running.
        if (activity.lastCommand != null) {
            if (action != null) {
                new Command(activity, activity.lastCommand, new ActionTextAfterCommandListener(this))
                        .inflate(activity.container);
                // The announcement starts right after the command view is inflated;
                // ApplyOperationAnnounceListener resets to idle once the speech ends.
                activity.AnounceTextOverHttp(action, new ApplyOperationAnnounceListener(this));
            } else {
                new Command(activity, activity.lastCommand, new NoActionFinishListener(this))
                        .inflate(activity.container);
            }
            return;
        }

        if (action != null) {
            new ShowPlainText(activity, action)
                    .inflate(activity.container, true, new RecommendationAfterTextListener(this));
            activity.AnounceTextOverHttp(action, new ApplyOperationTextAnnounceListener(this));
        } else {
            // With no command and no action, nothing will be spoken, so the error is shown and the
            // activity goes idle at once.
            new ErrorAction(activity, activity.getString(R.string.noAction))
                    .inflate(activity.container, true);
            activity.resetToIdle();
        }
    }
}
