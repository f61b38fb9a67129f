/*
 * Handles a failed auth-token request. It dismisses the loading dialog unless the preloader is
 * hidden and prints the error. It then shows the login screens when direct login is "true" in any
 * case, or finishes the activity as failed otherwise.
 */
package com.sysabex.loginsdk.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.config.SdkConfig;

class AuthTokenErrorListener implements Response.ErrorListener {

    final LoginSDKMainActivity activity;
    final SdkConfig settings;

    AuthTokenErrorListener(LoginSDKMainActivity activity, SdkConfig settings) {
        this.activity = activity;
        this.settings = settings;

    }

    @Override
    public void onErrorResponse(VolleyError error) {

		if(!"true".equalsIgnoreCase(settings.getHidePreloader()) ){
			if (activity.loadingDialog != null&& activity.loadingDialog.isShowing()) {
	   		activity.loadingDialog.dismiss();
	   	}
			
		}
		
        System.out.println(error);

        
        
        if("true".equalsIgnoreCase(settings.getDirectLogin())){
            activity.loginByMode();
        }else{
        	activity.finishWithMessage(false, "RequestAuthToken Failed");
        }
        

    
    }


}
