/*
 * Handles a failed resend request from VerifyOtpFragment: it closes the progress dialog that the
 * resend tap opened and shows the generic service-failure message, without using the error
 * details.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class ResendErrorListener implements Response.ErrorListener {

    final ResendClickListener owner;

    ResendErrorListener(ResendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.owner.progressDialog.dismiss();
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.owner.getString(StringIds.loginServiceOnFailure), owner.owner.getActivity(), null);
    }
}
