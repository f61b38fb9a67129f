/*
 * Logout failure handler that logs, clears SDK state and reports to the callback when one was
 * given.
 */
package com.sysabex.loginsdk.helper;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.service.callback.ResultCallback;

final class LogoutErrorListener implements Response.ErrorListener {
    final ResultCallback callback;

    LogoutErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("LoginSDKMainActivity ", "logout failed");

        //clear state
        LoginSdkUtils.clearState();

        if (callback != null) {
            // Unlike InvalidateTokenErrorListener, the caller gets a new Exception built from the
            // error's cause rather than the VolleyError; a null cause gives an exception with no
            // cause.
            callback.onError(new Exception(error.getCause()));
        }
    }
}
