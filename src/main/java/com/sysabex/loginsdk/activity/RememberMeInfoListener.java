package com.sysabex.loginsdk.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.service.response.GetRememberMeInformationResponse;

import org.json.JSONObject;

/**
 * Handles the remember-me info reply. On code "0" it fills the remember-me fields of SdkConfig, and
 * in every case it continues to routeLogin.
 */
class RememberMeInfoListener implements Response.Listener<JSONObject> {


    final SdkConfig settings;
    final AppConfigListener parent;

    RememberMeInfoListener(AppConfigListener listener, SdkConfig settings) {
        this.parent=listener;
        this.settings = settings;
    }


    @Override
    public void onResponse(JSONObject response) {
        handleRememberMeInfo(response);

    }



     public void handleRememberMeInfo(JSONObject jsonResponse) {


            Gson gson = new GsonBuilder().create();

            String jsonBody = jsonResponse.toString();
            LoginSdkLog.logDebug("<---response :postRememberMeInformation<---");
            GetRememberMeInformationResponse response = gson.fromJson(jsonBody,
                    GetRememberMeInformationResponse.class);


            if ("0".equals(response.getCode())) {

         
               // These fields change only on success. On other codes they keep their previous
               // values.
               settings.setMaskedMsisdn(response.getMaskedMsisdn());
               settings.setEncryptedMsisdn(response.getEncMsisdn());
               settings.setClientSecret(response.getClientSecret());
               // routeLogin reads getRememberMeToken and getClientSecret to decide whether to
               // request a token.
               settings.setRememberMeToken(response.getRememberMeToken());

            }

            // Runs whatever the code was.
            parent.activity.routeLogin();


    }

}
