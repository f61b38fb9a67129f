package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.GoogleSearchAction;

class GoogleSearchRunnable implements Runnable {

    final UiTimerTask task;

    GoogleSearchRunnable(UiTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new GoogleSearchAction(task.activity).inflate(task.activity.container, task.activity.lastCommand);
        task.activity.resetToIdle();
    }
}
