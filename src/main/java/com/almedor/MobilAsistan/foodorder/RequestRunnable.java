/*
 * Runs on the thread that RequestManager starts for one request. It builds an HttpPostTask, gives
 * it the path and params, and hands it to AsyncTask's shared pool.
 */
package com.almedor.MobilAsistan.foodorder;

import android.os.AsyncTask;

import java.util.Map;

class RequestRunnable implements Runnable {
    final RequestManager requestManager;
    final String path;
    final Map<String, String> params;

    RequestRunnable(RequestManager requestManager, String path, Map<String, String> params) {
        this.requestManager = requestManager;
        this.path = path;
        this.params = params;
    }

    @Override
    public void run() {
        HttpPostTask httpPostTask = new HttpPostTask(requestManager);
        httpPostTask.path = path;
        httpPostTask.params = params;
        // THREAD_POOL_EXECUTOR lets several requests run side by side instead of queuing one after
        // another on the serial executor.
        httpPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }
}
