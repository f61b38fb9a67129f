/*
 * Runs after ApplyOperationWithParamsRunnable's action text finishes, and calls executeMethod with
 * false followed by that runnable's stored action, label, items and params.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class RetryOperationListener implements ActionCompleteListener {
    final ApplyOperationWithParamsRunnable task;

    RetryOperationListener(ApplyOperationWithParamsRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        task.activity.executeMethod(false, task.action, task.label, task.items, task.params);
    }
}
