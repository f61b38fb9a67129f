/*
 * Handles a successful app-config reply. It parses the JSON with Gson and stores the session id in
 * the shared SdkConfig singleton. When the reply code is "0", it also copies the chain id, the
 * remember-me, info-screen and skip flags, the page texts and the login mode there, then requests
 * remember-me information for that chain id. It passes itself to both follow-up listeners so they
 * can reach the activity through it. Any other code finishes the activity as failed.
 */
package com.sysabex.loginsdk.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginFlow;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.service.response.GetAppConfigResponse;

import org.json.JSONObject;

class AppConfigListener implements Response.Listener<JSONObject> {
	final LoginSDKMainActivity activity;

	AppConfigListener(LoginSDKMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleAppConfig(response);
	}

	// Stores the app config, then loads the remember-me information
	public void handleAppConfig(JSONObject jsonResponse) {

		Gson gson = new GsonBuilder().create();

		String jsonBody = jsonResponse.toString();
		LoginSdkLog.logDebug("<---response :postGetAppConfig" + jsonBody + "<---");

        GetAppConfigResponse response = gson.fromJson(jsonBody,
                GetAppConfigResponse.class);

        	
        // The session id is stored before the code is checked, so a failed reply still replaces
        // it.
        String sessionId = response.getSessionId();
        SdkConfig settings = SdkConfig.getInstance();
        settings.setSessionId(sessionId);

        if ("0".equals(response.getCode())) {

            // routeLogin later compares the stored chain id with "0".
            String chainId = response.getChainId();
            settings.setChainId(chainId);
            settings.setRememberMeChecked(response.isRememberMeChecked());
            
            settings.setShowNonSysabexInfo(response.isShowNonSysabexInfo());
            settings.setSkip3gRememberMeScreen(response.isSkip3gRememberMeScreen());
            settings.setLoginPageTexts(response.getProperties());
            // The numeric login type becomes the LoginFlow that loginByMode later switches on.
            settings.setLoginMode(LoginFlow.fromCode(response.getLoginType()));

            

            LoginRequests.requestRememberMeInformation(activity.appContext, chainId, new RememberMeInfoListener(this, settings), new RememberMeErrorListener(this));
            
        } else {
        	activity.finishWithMessage(false, "getappconfig Failed");
        }
        
		
	}
}
