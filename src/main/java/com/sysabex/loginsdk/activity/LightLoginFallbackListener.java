/*
 * Handles an error from the remember-me token request by still finishing the activity
 * successfully, returning the auth token already held in SdkConfig with the plain light-login
 * type.
 */
package com.sysabex.loginsdk.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginType;

/**
 * LightLogin fallback listener to resort to original authToken when
 * the remember-me token request fails
 */
class LightLoginFallbackListener implements Response.ErrorListener{
    
    final LoginSDKMainActivity activity;
    
    LightLoginFallbackListener(LoginSDKMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError response) {
        // LightLoginResponseListener stores this on a code "0" reply; if nothing stored it, null
        // is passed on as the token.
        String authToken = SdkConfig.getInstance().getAuthToken();
        Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe AuthToken received");
        activity.finishWithToken(true, "LightLogin without rememberMe Success",
            authToken, LoginType.TcellLoginTypeLightLogin);
    }
}
