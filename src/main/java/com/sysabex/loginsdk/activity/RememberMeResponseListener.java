/*
 * Handles the reply to the remember-me token request and finishes the activity with success in
 * both branches. A code of "0" returns the remember-me token from the reply with the remember-me
 * login type; any other code returns the auth token already held in the given SdkConfig with the
 * plain light-login type.
 */
package com.sysabex.loginsdk.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginType;
import com.sysabex.loginsdk.service.response.RequestRememberMeTokenResponse;

import org.json.JSONObject;

/**
 * RememberMe response listener to handle success responses
 * of the remember-me token request
 */
class RememberMeResponseListener implements Response.Listener<JSONObject> {
    
    final LoginSDKMainActivity activity;
    final SdkConfig config;
    
    RememberMeResponseListener(LoginSDKMainActivity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
    }
    
    @Override
    public void onResponse(JSONObject response) {
        handleRememberMeResponse(response);
    }
    
    public void handleRememberMeResponse(JSONObject responseOfRequestRememberMeToken) {
        final Gson gson = new GsonBuilder().create();
        String fixedresponse = responseOfRequestRememberMeToken.toString();
        LoginSdkLog.logDebug("<---response :postRequestRememberMeToken" + fixedresponse + "<---");
        RequestRememberMeTokenResponse regionResponse = gson.fromJson(fixedresponse, RequestRememberMeTokenResponse.class);
        // A missing or empty code counts as "0" here, so such a reply takes the remember-me
        // branch.
        String code = !TextUtils.isEmpty(regionResponse.getCode()) ? regionResponse.getCode() : "0";
        
        if ("0".equals(code)) {
            // Gson leaves this null when the reply has no such field, and it is passed on as is.
            String rememberMeToken = regionResponse.getRememberMeToken();
            try {
                if (TextUtils.isEmpty(config.getRememberMeToken())) {
                }
            } catch (Exception e) {
            }
            Log.i("LoginSDKMainActivity ", "LightLogin with rememberMe AuthToken received");
            activity.finishWithToken(true, "LightLogin with rememberMe Success",
                rememberMeToken, LoginType.TcellLoginTypeLightLoginRememberMe);
        } else {
            // The token comes from config, which LightLoginResponseListener filled earlier, not
            // from this reply.
            Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe AuthToken received");
            activity.finishWithToken(true, "LightLogin with rememberMe Success",
                config.getAuthToken(), LoginType.TcellLoginTypeLightLogin);
        }
    }
}
