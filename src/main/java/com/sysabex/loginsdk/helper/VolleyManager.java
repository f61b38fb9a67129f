/*
 * Lazily created singleton that owns one Volley RequestQueue for the SDK. The first
 * getRequestQueue call installs a process-wide CookieManager that accepts all cookies, so cookies
 * set by replies go out with later requests, and only then builds the queue. addToRequestQueue
 * tags each request and gives it a long timeout with no retries.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class VolleyManager {

    private static VolleyManager instance;
    private RequestQueue requestQueue;

    public static VolleyManager getInstance() {
        if (instance == null)
            instance = new VolleyManager();
        return instance;
    }

    public RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);

            // The context is used only on the first call; later calls return the same queue
            // whatever context they pass.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, Context context) {

        // One shared tag lets every SDK request be cancelled together through
        // RequestQueue.cancelAll with this tag.
        req.setTag("Acme Login SDK Request");

        // 125000 ms timeout with 0 retries means a single attempt, so the backoff multiplier has
        // no effect.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(125000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        req.setRetryPolicy(retryPolicy);

        getRequestQueue(context).add(req);
    }
}
