/*
 * Handles an auth-token reply. It parses the JSON with Gson and dismisses the loading dialog
 * unless the preloader is hidden. On code "0" it finishes the activity successfully with the
 * remember-me token, the client secret and the remember-me login type. On any other code it clears
 * the stored state, records the reply's message and code in SdkConfig, and then either shows the
 * login screens or finishes as failed, depending on loginForce.
 */
package com.sysabex.loginsdk.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.helper.LoginType;
import com.sysabex.loginsdk.service.response.RequestAuthTokenResponse;

import org.json.JSONObject;

class AuthTokenListener implements Response.Listener<JSONObject> {

    final LoginSDKMainActivity activity;
    final SdkConfig settings;

    AuthTokenListener(LoginSDKMainActivity activity, SdkConfig settings) {

        this.activity = activity;
        this.settings = settings;

    }

    @Override
    public void onResponse(JSONObject response) {
        handleAuthToken(response);
    }

    
    public void handleAuthToken(JSONObject jsonResponse) {
        Gson gson = new GsonBuilder().create();

        String jsonBody = jsonResponse.toString();
        LoginSdkLog.logDebug("<---response :requestAuthToken<---");

        RequestAuthTokenResponse response = gson.fromJson(jsonBody,
                RequestAuthTokenResponse.class);
        
		
		if(!"true".equalsIgnoreCase(settings.getHidePreloader()) ){
			if (activity.loadingDialog != null&& activity.loadingDialog.isShowing()) {
	   		activity.loadingDialog.dismiss();
	   	}
			
		}

        // A missing code is treated as failure code 105
        String code = !TextUtils.isEmpty(response.getCode())?response.getCode():"105";
        String message = response.getMessage();

        if ("0".equals(code)) {


            String authToken = response.getRememberMeToken();
            String clientSecret = response.getClientSecret();
            activity.finishWithResult(true,"AuthToken with rememberMe Success", authToken, LoginType.TcellLoginTypeRememberMe, clientSecret);
           

        } else {

            // Because clearState runs first, the message and code set just after it are what stays
            // stored for later reads.
            LoginSdkUtils.clearState();
             settings.setLastErrorMessage(message);
             settings.setLastErrorCode(code);
            
             // Boolean.valueOf is true only for "true" in any case. showLoginPage defaults to
             // "true" in readIntentSettings, so without that extra a rejected token leads to the
             // login screens.
             if(Boolean.valueOf(settings.getLoginForce())){
                 activity.loginByMode();
             }else{
            	 activity.finishWithMessage(false, "RequestAuthToken Failed");
             }
             
          
        }

    }
}
