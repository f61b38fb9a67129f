/*
 * Handles a failed send-code request: it closes the progress dialog on the fragment reached
 * through the click listener and shows the generic service-failure message; the error itself is
 * not used.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class SendOtpErrorListener implements Response.ErrorListener {

    final SendOTPClickListener owner;

    SendOtpErrorListener(SendOTPClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.owner.progressDialog.dismiss();
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.owner.getString(StringIds.loginServiceOnFailure), owner.owner.getActivity(), null);
    }
}
