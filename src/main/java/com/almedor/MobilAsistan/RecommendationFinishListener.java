/*
 * Chained from ActionTextAfterCommandListener; once that view finishes, it starts a random
 * recommendation on the same MainActivity with an empty string.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class RecommendationFinishListener implements ActionCompleteListener {
    final ActionTextAfterCommandListener task;

    RecommendationFinishListener(ActionTextAfterCommandListener task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        task.task.activity.runRandomRecommendationAction("");
    }
}
