/*
 * Runs after ApplyOperationRunnable's plain action text finishes showing, then starts a random
 * recommendation with an empty string argument.
 */
package com.almedor.MobilAsistan;

import com.matriksdata.view.controls.ActionCompleteListener;

import java.util.EventObject;

class RecommendationAfterTextListener implements ActionCompleteListener {
    final ApplyOperationRunnable task;

    RecommendationAfterTextListener(ApplyOperationRunnable task) {
        this.task = task;
    }

    @Override
    public void onActionFinish(EventObject e) {
        task.activity.runRandomRecommendationAction("");
    }
}
