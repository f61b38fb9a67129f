package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;
import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class NoActionCommandListener implements ActionCompleteListener {
    final ApplyOperationWithParamsRunnable task;

    NoActionCommandListener(ApplyOperationWithParamsRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        // Command present but no action: noAction text follows the command, and executeMethod
        // is not called here.
        ShowPlainText text = new ShowPlainText(task.activity, task.activity.getString(R.string.noAction));
        text.inflate(task.activity.container, false);
    }
}
