/*
 * Runs one form-encoded POST for a request path and reports the outcome to the listener of its
 * RequestManager. RequestRunnable fills in path and params, then executes the task. doInBackground
 * adds every param as a form field, posts to the URL that ServerConfig.url builds from the path,
 * and calls onSuccess with the path and body text for a 2xx response. Any other status, or an
 * IOException, leads to onError instead.
 */
package com.almedor.MobilAsistan.foodorder;

import android.os.AsyncTask;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class HttpPostTask extends AsyncTask<Void, Void, Void> {
    /**
     * path and params are set by RequestRunnable before the task runs; params must not be null
     * when it runs.
     */
    final RequestManager requestManager;
    String path;
    Map<String, String> params;

    HttpPostTask(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    protected Void doInBackground(Void... unused) {

        OkHttpClient client = new OkHttpClient();
        // The limits are 5 seconds to connect and 3 seconds to read; running past either throws an
        // IOException, which ends in onError.
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);

        FormEncodingBuilder requestBodyBuilder = new FormEncodingBuilder();
        for (String key : params.keySet()) {
            requestBodyBuilder.add(key, params.get(key));
        }

        RequestBody body = requestBodyBuilder.build();

        Request request = new Request.Builder()
                .url(ServerConfig.url("https://prod.backend.example/service/mds/" + path))
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();

            // A non-2xx status closes the body unread and calls onError.
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                Logger.logTagged("OkHttp", responseBody);

                // With no listener, the result is dropped after logging.
                if (requestManager.listener != null) {
                    requestManager.listener.onSuccess(path, responseBody);
                }
            } else {
                response.body().close();
                if (requestManager.listener != null) {
                    requestManager.listener.onError();
                }
            }

        } catch (IOException e) {
            Logger.logTagged("OkHttp", "hata : " + e.getMessage());

            if (requestManager.listener != null) {
                requestManager.listener.onError();
            }
        }

        return null;
    }
}
