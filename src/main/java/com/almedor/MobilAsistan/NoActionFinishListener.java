/*
 * Finish listener for ApplyOperationRunnable's command branch when there is no action. After the
 * last command view finishes, it appends the noAction text, and it does not reset to idle itself.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;
import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class NoActionFinishListener implements ActionCompleteListener {
    final ApplyOperationRunnable task;

    NoActionFinishListener(ApplyOperationRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        ShowPlainText text = new ShowPlainText(task.activity, task.activity.getString(R.string.noAction));
        text.inflate(task.activity.container, false);
    }
}
