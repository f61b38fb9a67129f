/*
 * Validates the login form when the sign-in button is clicked and, if it passes, sends a password
 * login. The number must be 10 or 11 characters and the password at least 6; each failure shows
 * its own error dialog and sends nothing. On success it stores a progress dialog on the fragment,
 * where LoginResponseListener and LoginErrorListener later dismiss it. It then passes the client
 * id, number, password, remember-me state and captcha text to LoginRequests.loginWithPassword.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment owner;
    final SdkConfig config;

    LoginClickListener(LoginFragment fragment, SdkConfig c) {
        owner = fragment;
        config = c;
    }

    public void onClick(View v) {
        String msisdn = owner.msisdnField.getText().toString();
        if ((TextUtils.isEmpty(msisdn)) || (msisdn.length() < 10) || (msisdn.length() > 11)) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                    owner.getString(StringIds.lsdkLoginCheckUsername),
                    owner.activity, null);
        } else if ((TextUtils.isEmpty(owner.passwordField.getText().toString()))
                || (owner.passwordField.getText().toString().length() < 6)) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                    owner.getString(StringIds.lsdkLoginCheckPass),
                    owner.activity, null);
        } else {
            // Only the last ten digits of the number are sent
            String phone;
            // Example: "01234567890" (11 characters) gives substring(1, 11), which is
            // "1234567890". A 10-character number is sent unchanged.
            if (msisdn.length() > 10) {
                phone = msisdn.substring(msisdn.length() - 10, msisdn.length());
            } else {
                phone = msisdn;
            }
            owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.activity);

            LoginRequests.loginWithPassword(owner.activity.getApplicationContext(),
                   config.getClientId(), phone,
                    owner.passwordField.getText().toString(),
                    owner.rememberMeCheckBox.isChecked(), owner.captchaField.getText().toString(),
                    new LoginResponseListener(this), new LoginErrorListener(this));
        }
    }
}
