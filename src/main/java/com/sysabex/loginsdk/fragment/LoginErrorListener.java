/*
 * Handles a failed password-login request from LoginClickListener. It closes the progress dialog
 * that listener stored on the LoginFragment, prints the error and shows the
 * changePassServiceOnFailure text as an error dialog. The form keeps what was typed.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class LoginErrorListener implements Response.ErrorListener {
    final LoginClickListener owner;

    LoginErrorListener(LoginClickListener l) {
        owner = l;
    }

    public void onErrorResponse(VolleyError errorResponse) {
        owner.owner.progressDialog.dismiss();
        System.out.println(errorResponse);
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                owner.owner.getString(StringIds.changePassServiceOnFailure), owner.owner.activity,
                null);
    }
}
