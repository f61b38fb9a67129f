/*
 * Holds one response listener and starts each request on a new thread, which passes it on to an
 * HttpPostTask.
 */
package com.almedor.MobilAsistan.foodorder;

import java.util.Map;

public class RequestManager {

    ResponseListener listener;

    public RequestManager(ResponseListener listener) {
        this.listener = listener;
    }

    public void sendRequest(final String path, final Map<String, String> params) {
        new Thread(new RequestRunnable(this, path, params)).start();
    }
}
