/*
 * Volley error listener that prints each request error to standard output and does nothing else.
 */
package com.sysabex.loginsdk.helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorLogListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(error);
    }
}
