/*
 * Runnable wrapper that calls the given listener's startAnouncing, so the callback can be posted
 * as a task.
 */
package com.almedor.MobilAsistan;

class StartAnouncingTask implements Runnable {
    final MainActivity activity;
    final AnounceListener listener;

    StartAnouncingTask(MainActivity activity, AnounceListener listener){
        this.activity=activity;
        this.listener=listener;
    }

    @Override
    public void run()
    {
        listener.startAnouncing();
    }
}
