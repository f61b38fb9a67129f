/*
 * Handles the change-password reply to the request sent when the msisdn field was empty and a
 * stored user name existed. It closes the progress dialog, maps the JSON to ChangePasswordResponse
 * with Gson, and branches on the code into success, captcha error, or anything else. Success shows
 * a positive dialog and clears SdkConfig's last error code. Any other code that is not a captcha
 * error shows the server message after fixUtf8Encoding.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.ChangePasswordResponse;

import org.json.JSONObject;

class StoredNumberChangePasswordResponseListener implements Response.Listener {

    final ChangePasswordClickListener owner;

    StoredNumberChangePasswordResponseListener(ChangePasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // The dialog is dismissed before any branch runs, including the branch that replaces this
        // fragment.
        owner.owner.progressDialog.dismiss();
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        ChangePasswordResponse changePasswordResponse = gson.fromJson(response.toString(), ChangePasswordResponse.class);
        String code;
        // A null or empty code becomes "104", which matches neither "0" nor "4" or "5", so such a
        // reply shows the server message dialog.
        if (!TextUtils.isEmpty(changePasswordResponse.getCode())) {
            code = changePasswordResponse.getCode();
        } else {
            code = "104";

        }
        if ("0".equals(code)) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.positiveType, owner.owner.getString(StringIds.changePassword_Success), owner.owner.activity, null);
            SdkConfig.getInstance().setLastErrorCode(null);

        } else if ("4".equals(code) || "5".equals(code)) {
            // On a captcha error, the captcha flag is turned on so the new fragment's bindViews
            // shows the captcha row. The cast requires the host to be LoginSDKMainActivity.
            // commitAllowingStateLoss lets the replace run even after state is saved.
            SdkConfig.getInstance().setShowChangePasswordCaptcha(true);
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, owner.owner.getString(StringIds.changePassInvalidCaptcha), owner.owner.activity, null);
            ((LoginSDKMainActivity) owner.owner.activity).getSupportFragmentManager().beginTransaction().replace(ViewIds.container, ChangePasswordFragment.newInstance()).commitAllowingStateLoss();
        } else {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, LoginSdkUtils.fixUtf8Encoding(changePasswordResponse.getMessage()), owner.owner.activity, null);
        }
    }
}
