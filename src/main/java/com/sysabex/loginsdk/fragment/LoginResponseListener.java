/*
 * Handles a successful HTTP reply to the password login sent by LoginClickListener. It closes the
 * progress dialog, parses the JSON with Gson into ServiceLoginResponse, keeps the first session id
 * in SdkConfig and branches on the result code. Code "0" clears the stored error state and ends
 * the activity with a token. Any other code stores the error state and replaces the screen with a
 * new LoginFragment that reads it.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.helper.LoginType;
import com.sysabex.loginsdk.service.response.ServiceLoginResponse;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    final LoginClickListener owner;

    LoginResponseListener(LoginClickListener listener) {
        owner = listener;
    }

    public void onResponse(Object obj) {
        // The cast requires that the request delivers a JSONObject; anything else throws
        // ClassCastException.
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.progressDialog.dismiss();
        ServiceLoginResponse result = new GsonBuilder().create().fromJson(response.toString(),
                ServiceLoginResponse.class);
        // Only the first session id is kept: once SdkConfig holds a value, later responses do not
        // replace it.
        if (owner.config.getSessionId() == null) {
            owner.config.setSessionId(result.getSessionId());
        }
        // A missing or empty code defaults to "104", which is not "0", so a reply without a code
        // takes the failure path. A missing message likewise becomes "".
        String code = "104";
        if (!TextUtils.isEmpty(result.getCode())) {
            code = result.getCode();
        }
        String message = "";
        if (!TextUtils.isEmpty(result.getMessage())) {
            message = result.getMessage();
        }

        if ("0".equals(code)) {
            owner.config.setLastErrorCode(null);
            owner.config.setShowLoginCaptcha(false);
            // The remember-me box decides which token is returned: the response's rememberMeToken
            // when checked, and its authToken otherwise.
            if (owner.owner.rememberMeCheckBox.isChecked()) {
                String token = result.getRememberMeToken();

                try {
                    // With remember-me, the login type depends on whether getRememberMeToken() is
                    // empty; if that check throws, the RememberMe type is used.
                    if (TextUtils.isEmpty(owner.config.getRememberMeToken())) {
                        owner.owner.activity.finishWithToken(true,
                                "ServiceLogin Success Success", token,
                                LoginType.TcellLoginTypeServiceLogin);
                    } else {
                        owner.owner.activity.finishWithToken(true,
                                "LightLogin without rememberMe Success", token,
                                LoginType.TcellLoginTypeRememberMe);
                    }
                } catch (Exception e) {
                    owner.owner.activity.finishWithToken(true,
                            "LightLogin without rememberMe Success", token,
                            LoginType.TcellLoginTypeRememberMe);
                }

                Log.i("LoginSDKMainActivity ", "ServiceLogin Success");
            } else {
                owner.owner.activity.finishWithToken(true,
                        "ServiceLogin Success Success", result.getAuthToken(),
                        LoginType.TcellLoginTypeServiceLogin);
                Log.i("LoginSDKMainActivity ", "ServiceLogin Success");
            }
        } else {
            // The new LoginFragment's initViews reads this captcha flag and the stored code to
            // pick its dialog and captcha row; the message is kept through setLastErrorMessage.
            owner.config.setShowLoginCaptcha(result.isShowCaptcha());
            owner.config.setLastErrorMessage(message);
            owner.config.setLastErrorCode(code);

            // commitAllowingStateLoss lets the swap go through even if the reply arrives after the
            // activity has saved its state, but then the transaction is not restored; no back
            // stack entry is added.
            owner.owner.activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.container,
                    LoginFragment.newInstance()).commitAllowingStateLoss();
        }
    }
}
