package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class ParamsTextFinishListener implements ActionCompleteListener {
    final ParamsActionTextAfterCommandListener outer;

    ParamsTextFinishListener(ParamsActionTextAfterCommandListener outer) {
        this.outer = outer;
    }

    @Override
    public void onActionFinish(EventObject e) {
        // Once the action text under the command echo is typed, the operation goes on as in
        // RetryOperationListener.
        ApplyOperationWithParamsRunnable task = outer.task;
        task.activity.executeMethod(false, task.action, task.label, task.items, task.params);
    }
}
