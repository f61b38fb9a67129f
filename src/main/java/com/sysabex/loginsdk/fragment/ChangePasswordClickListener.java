/*
 * Checks the change-password form when the button is tapped, then starts the request. The checks
 * run in order: the new password's length, then whether it matches the repeat field, then which
 * user-name source applies. A failed check shows an info dialog and stops. When the checks pass,
 * the listener opens a progress dialog stored on the fragment, which the response or error
 * listener later closes. The response listener depends on the branch: the stored-number one when
 * the msisdn field is empty, and the typed-number one otherwise.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordFragment owner;

    ChangePasswordClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The minimum is six characters: "abc12" has length 5 and is rejected, while "abc123"
        // passes.
        if (owner.newPassword.getText().toString().length() < 6) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, owner.getString(StringIds.changePassword_newPassword), owner.activity, null);
        } else if (!owner.newPasswordRepeat.getText().toString().equals(owner.newPassword.getText().toString())) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, owner.getString(StringIds.changePassword_passwordMatch), owner.activity, null);
        } else {
            String userName = owner.msisdnInput.getText().toString();
            // When the field is empty, the fragment's userName set by bindViews must be non-empty,
            // or no request is sent.
            if (TextUtils.isEmpty(userName)) {
                if (TextUtils.isEmpty(owner.userName)) {
                    LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, owner.getString(StringIds.changePassInvalidUserName), owner.activity, null);
                } else {
                    owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.activity);
                    LoginRequests.changePassword(owner.activity, userName, owner.oldPassword.getText().toString(), owner.newPassword.getText().toString(), owner.captchaInput.getText().toString(), new StoredNumberChangePasswordResponseListener(this), new ChangePasswordErrorListener(this));

                }

            } else if ((TextUtils.isEmpty(owner.userName) && !TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(userName) && TextUtils.isEmpty(owner.userName))) {
                // This is reached only when the field has text and the fragment's userName is
                // empty; when both hold text, neither branch runs and the tap does nothing.
                owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.activity);
                LoginRequests.changePassword(owner.activity, userName, owner.oldPassword.getText().toString(), owner.newPassword.getText().toString(), owner.captchaInput.getText().toString(), new TypedNumberChangePasswordResponseListener(this), new ChangePasswordErrorListener(this));

            }
        }
    }
}
