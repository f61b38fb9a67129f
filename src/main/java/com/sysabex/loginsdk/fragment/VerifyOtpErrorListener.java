/*
 * Handles a failed verify request: it closes the progress dialog that submitOtp opened and shows
 * the generic service-failure message; the digit boxes are not cleared here.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class VerifyOtpErrorListener implements Response.ErrorListener {

    final VerifyOtpFragment owner;

    VerifyOtpErrorListener(VerifyOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.progressDialog.dismiss();
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.getString(StringIds.loginServiceOnFailure), owner.getActivity(), null);
    }
}
