/*
 * UI-thread step of UiRefreshTask that shows the greeting through the task's activity.
 */
package com.almedor.MobilAsistan;

class UiRefreshRunnable implements Runnable {
    UiRefreshRunnable (final UiRefreshTask aTask) {
        task = aTask;
    }

    final UiRefreshTask task;

    @Override
    public void run() {
        task.activity.showGreeting();
    }
}
