/*
 * Error path of the invalidate-token request: it logs, clears SDK state and hands the VolleyError
 * itself to the parent's callback when one was given.
 */
package com.sysabex.loginsdk.helper;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class InvalidateTokenErrorListener implements Response.ErrorListener {
    final AppConfigListener parent;

    InvalidateTokenErrorListener(AppConfigListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("LoginSDKMainActivity ", "logout failed");

        //clear state
        LoginSdkUtils.clearState();

        if (parent.callback != null) {
            parent.callback.onError(error);
        }
    }
}
