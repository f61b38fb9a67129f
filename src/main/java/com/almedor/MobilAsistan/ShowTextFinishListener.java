/*
 * Follows the last command view in ShowCommandOrTextRunnable's command branch; once the command
 * finishes displaying, it appends the sub-action prompt message as plain text.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;
import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class ShowTextFinishListener implements ActionCompleteListener {
    final ShowCommandOrTextRunnable task;

    ShowTextFinishListener(ShowCommandOrTextRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        ShowPlainText text = new ShowPlainText(task.task.activity, task.task.message);
        text.inflate(task.task.activity.container, false);
    }
}
