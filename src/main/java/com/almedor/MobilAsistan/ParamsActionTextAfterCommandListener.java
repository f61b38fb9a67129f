package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;
import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class ParamsActionTextAfterCommandListener implements ActionCompleteListener {
    final ApplyOperationWithParamsRunnable task;

    ParamsActionTextAfterCommandListener(ApplyOperationWithParamsRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        ShowPlainText text = new ShowPlainText(task.activity, task.action);
        // After the command view, shows the action text; ParamsTextFinishListener takes over when
        // it finishes.
        text.inflate(task.activity.container, false, new ParamsTextFinishListener(this));
    }
}
