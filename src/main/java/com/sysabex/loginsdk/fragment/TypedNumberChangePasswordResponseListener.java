/*
 * Handles the reply to a change-password request started by ChangePasswordClickListener. It closes
 * that listener's progress dialog, parses the JSON with Gson into ChangePasswordResponse, and uses
 * the code to pick one of three outcomes: success, captcha codes "4" or "5", or any other failure.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.ChangePasswordResponse;

import org.json.JSONObject;

class TypedNumberChangePasswordResponseListener implements Response.Listener {

    final ChangePasswordClickListener owner;

    TypedNumberChangePasswordResponseListener(ChangePasswordClickListener listener) {
        owner = listener;
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.progressDialog.dismiss();
        ChangePasswordResponse result = new GsonBuilder().create().fromJson(response.toString(),
                ChangePasswordResponse.class);
        // A missing or empty code becomes "104", which falls to the generic-error branch and shows
        // the server message.
        String code;
        if (!TextUtils.isEmpty(result.getCode())) {
            code = result.getCode();
        } else {
            code = "104";
        }
        if ("0".equals(code)) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.positiveType,
                    owner.owner.getString(StringIds.changePassword_Success), owner.owner.activity,
                    null);
            // Clearing the stored login error code means the next LoginFragment that is built no
            // longer shows the password-expired or other error dialog.
            SdkConfig.getInstance().setLastErrorCode(null);
        } else if (!"4".equals(code) && !"5".equals(code)) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                    LoginSdkUtils.fixUtf8Encoding(result.getMessage()), owner.owner.activity, null);
        } else {
            // The captcha flag is set in SdkConfig before a new ChangePasswordFragment replaces
            // the screen. That replace is not on the back stack and still goes through after the
            // state has been saved.
            SdkConfig.getInstance().setShowChangePasswordCaptcha(true);
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    owner.owner.getString(StringIds.changePassInvalidCaptcha), owner.owner.activity,
                    null);
            LoginSDKMainActivity activity = (LoginSDKMainActivity) owner.owner.activity;
            activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.container,
                    ChangePasswordFragment.newInstance()).commitAllowingStateLoss();
        }
    }
}
