/*
 * Shows a fixed prefix followed by the pending question's text in container. pendingQuestion must
 * be non-null when this runs.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class NotUnderstoodRunnable implements Runnable {
    NotUnderstoodRunnable(final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        ShowPlainText action = new ShowPlainText(activity, "Anlayamadım. " + activity.pendingQuestion.questionText());
        action.inflate(activity.container, true);
    }
}
