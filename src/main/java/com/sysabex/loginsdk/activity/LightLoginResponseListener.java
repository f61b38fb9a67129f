/*
 * Handles a successful light-login reply: it parses the JSON with Gson, records the session id,
 * auth token and masked msisdn in the shared SdkConfig, then decides how the activity ends. On
 * code "0", a stored reject time still inside its window finishes at once with the light-login
 * token; an expired one is deleted and, like no reject time at all, leads to the activity's login
 * flow. Any other code falls back to mode-based login or finishes with a failure, as loginForce
 * decides.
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
import com.sysabex.loginsdk.service.response.LightLoginResponse;

import java.util.Date;

import org.json.JSONObject;

/**
 * LightLogin response listener to handle success responses
 * of the light login request
 */
class LightLoginResponseListener implements Response.Listener<JSONObject> {
    
    final LoginSDKMainActivity activity;
    
    LightLoginResponseListener(LoginSDKMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(JSONObject response) {
        handleLightLoginResponse(response);
    }
    
    public void handleLightLoginResponse(JSONObject responseOfLightLogin) {
        final Gson gson = new GsonBuilder().create();
        String fixedresponse = responseOfLightLogin.toString();
        LoginSdkLog.logDebug("<---response :postLightLogin" + fixedresponse + "<---");
        LightLoginResponse regionResponse = gson.fromJson(fixedresponse, LightLoginResponse.class);
        // A missing or empty code becomes "104", which is not "0" and so takes the failure branch
        // below.
        String code = !TextUtils.isEmpty(regionResponse.getCode()) ? regionResponse.getCode() : "104";
        
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // Only the first reply's session id is kept; reset sets it back to null so a later login
        // can store its own.
        if (sdkConfig.getSessionId() == null) {
            sdkConfig.setSessionId(regionResponse.getSessionId());
        }
        
        if ("0".equals(code)) {
            String lightLoginAuthToken = regionResponse.getAuthToken();
            sdkConfig.setAuthToken(lightLoginAuthToken);
            sdkConfig.setMaskedMsisdn(regionResponse.getMaskedMsisdn());
            // 0 is returned when no reject time was saved and is treated as never rejected.
            long lastLightLoginRejectTime = activity.rememberMePrefs.getLong("lastLLRejectTime", 0);
            if (lastLightLoginRejectTime != 0) {
                // Example: a reject saved at time T keeps this shortcut until T plus
                // SEVEN_DAYS_MILLIS; a reply arriving after that removes the key and runs the
                // login flow.
                long sevenDaysAfterRejectTime = lastLightLoginRejectTime + LoginSDKMainActivity.SEVEN_DAYS_MILLIS;
                Date sevenDaysAfterRejectDate = new Date(sevenDaysAfterRejectTime);
                Date today = new Date();
                if (sevenDaysAfterRejectDate.after(today)) {
                    Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe AuthToken received");
                    activity.finishWithToken(true, "LightLogin without rememberMe Success",
                        lightLoginAuthToken, LoginType.TcellLoginTypeLightLogin);
                } else {
                    // Removing the expired key makes later replies take the no-reject path, so the
                    // date check is not repeated.
                    activity.prefsEditor = activity.rememberMePrefs.edit();
                    activity.prefsEditor.remove("lastLLRejectTime");
                    activity.prefsEditor.commit();
                    activity.startLoginFlow();
                }
            } else {
                activity.startLoginFlow();
            }
        } else {
            // Same rule as the error listener, so a failed code and a failed request end the same
            // way.
            if (Boolean.valueOf(sdkConfig.getLoginForce())) {
                activity.loginByMode();
            } else {
                Log.i("LoginSDKMainActivity ", "lightLogin failed and loginForce=false");
                activity.finishWithMessage(false, "LightLogin Failed");
            }
        }
    }
}
