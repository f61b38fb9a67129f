/*
 * Turns the remember-me token response into the activity's result. The JSON is mapped with Gson
 * onto RequestRememberMeTokenResponse; a code of 0, or a missing or empty code, counts as success
 * and returns the new remember-me token as authToken, while any other code falls back to the SDK
 * auth token and login type 3glogin. Both branches write into the RememberMeFragment's shared
 * bundle, set it as the result and finish the activity.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.service.response.RequestRememberMeTokenResponse;

import org.json.JSONObject;

class RememberMeTokenResponseListener implements Response.Listener<JSONObject> {
    final RememberMeYesClickListener owner;

    RememberMeTokenResponseListener(RememberMeYesClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        //parse json
        Gson gson = new GsonBuilder().create();

        RequestRememberMeTokenResponse rememberMeTokenResponse = gson.fromJson(response.toString(),
                RequestRememberMeTokenResponse.class);


        String code = rememberMeTokenResponse.getCode();

        // TextUtils.isEmpty is true for null as well as an empty string, so a response without a
        // code takes the success branch; e.g. code "" becomes "0".
        if (TextUtils.isEmpty(code))
            code = "0";

        SdkConfig theme = SdkConfig.getInstance();
        // check success
        if ("0".equals(code)) {
            // On success the token from the response, not the SDK auth token, is returned as
            // authToken.
            String token = rememberMeTokenResponse.getRememberMeToken();
            owner.owner.bundle.putString("status", "0");
            owner.owner.bundle.putString("message", "LightLogin with rememberMe Success");
            owner.owner.bundle.putString("authToken", token);
            // An empty remember-me token reports "3glogin" and a non-empty one reports
            // "rememberMeLogin". Any exception while reading it also gives "rememberMeLogin".
            try
            {
                // The login type is decided by the token held in SdkConfig, not by the one just
                // received.
                if (TextUtils.isEmpty(theme.getRememberMeToken()))
                {
                    owner.owner.bundle.putString("loginType", "3glogin");
                }
                else
                {
                    owner.owner.bundle.putString("loginType", "rememberMeLogin");
                }
            }
            catch(Exception e)
            {
                owner.owner.bundle.putString("loginType", "rememberMeLogin");
            }

            owner.owner.intent.putExtras(owner.owner.bundle);
            Log.i("LoginSDKMainActivity ", "LightLogin with rememberMe");
            owner.owner.activity.setResult(Activity.RESULT_OK, owner.owner.intent);
            owner.owner.activity.finish();

        } else {
            // 3g
            owner.owner.bundle.putString("status", "0");
            owner.owner.bundle.putString("message", "LightLogin without rememberMe Success");
            // e.g. code "2": the SDK auth token is returned and the result matches the "no"
            // answer.
            String token = theme.getAuthToken();
            owner.owner.bundle.putString("authToken", token);
            owner.owner.bundle.putString("loginType", "3glogin");
            owner.owner.intent.putExtras(owner.owner.bundle);
            Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");
            owner.owner.activity.setResult(Activity.RESULT_OK, owner.owner.intent);
            owner.owner.activity.finish();
        }
    }


}
