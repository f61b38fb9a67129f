/*
 * Continues an ApplyOperationRunnable's output once its command view has finished, by showing the
 * task's action text in the activity's container.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;
import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class ActionTextAfterCommandListener implements ActionCompleteListener {
    /**
     * Supplies both the activity and the action text when the callback fires.
     */
    final ApplyOperationRunnable task;

    ActionTextAfterCommandListener(ApplyOperationRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        // After the command view, shows the action text, then a random recommendation.
        ShowPlainText text = new ShowPlainText(task.activity, task.action);
        text.inflate(task.activity.container, false, new RecommendationFinishListener(this));
    }
}
