/*
 * Handles a failed light-login request: when loginForce reads as true it hands control to the
 * activity's mode-based login, otherwise it finishes the activity with a failure message.
 */
package com.sysabex.loginsdk.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.config.SdkConfig;

/**
 * Basic response listener to handle error responses
 */
class LightLoginErrorListener implements Response.ErrorListener{
    
    final LoginSDKMainActivity activity;
    
    LightLoginErrorListener(LoginSDKMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError response) {
        System.out.println(response);
        // Boolean.valueOf yields true only for "true" in any letter case, so null or other text
        // finishes.
        if (Boolean.valueOf(SdkConfig.getInstance().getLoginForce())) {
            activity.loginByMode();
        } else {
            Log.i("LoginSDKMainActivity ","lightLogin failed and loginForce=false");
            activity.finishWithMessage(false, "LightLogin Failed");
        }
    }
}
