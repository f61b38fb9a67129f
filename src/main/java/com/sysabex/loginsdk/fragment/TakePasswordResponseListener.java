/*
 * Handles the reply to the password-SMS request. The JSON is parsed with Gson into
 * TakePasswordResponse, and its code picks the outcome. On code "0" the take-password button is
 * disabled and greyed, and a success info dialog is shown. Any other code shows the failure error
 * dialog and leaves the button usable.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.ColorRes;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.service.response.TakePasswordResponse;

import org.json.JSONObject;

class TakePasswordResponseListener implements Response.Listener {
    final TakePasswordClickListener owner;
    final View view;

    TakePasswordResponseListener(TakePasswordClickListener listener, View paramView) {
        owner = listener;
        view = paramView;
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        TakePasswordResponse result = new GsonBuilder().create().fromJson(response.toString(),
                TakePasswordResponse.class);
        String code;
        if (!TextUtils.isEmpty(result.getCode())) {
            code = result.getCode();
        } else {
            // A missing or empty code becomes "104", which never equals "0", so it is treated as a
            // failure.
            code = "104";
        }
        if ("0".equals(code)) {
            // Disabling the view the user tapped blocks repeated SMS requests while this screen
            // lives; the cast below requires that view to be a LoginSDKFontTextView.
            view.setClickable(false);
            view.setEnabled(false);
            ((LoginSDKFontTextView) view).setTextColor(owner.owner.getResources().getColor(
                    ColorRes.lsdk_black_trans));
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    owner.owner.getString(StringIds.changePassServiceOnSuccess), owner.owner.activity,
                    null);
        } else {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                    owner.owner.getString(StringIds.changePassServiceOnFailure),
                    owner.owner.activity, null);
        }
    }
}
