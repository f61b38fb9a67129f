/*
 * Handles a failed app-config request by printing the Volley error and finishing the login
 * activity with an unsuccessful result and a fixed message.
 */
package com.sysabex.loginsdk.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AppConfigErrorListener implements Response.ErrorListener {

    final LoginSDKMainActivity activity;

    AppConfigErrorListener(LoginSDKMainActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(error);
        activity.finishWithMessage(false,"getappconfig Failed");
    }
}
