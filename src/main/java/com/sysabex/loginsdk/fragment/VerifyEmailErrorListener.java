/*
 * On a failed verification request, closes the progress dialog started by verifyEmail and shows
 * the generic service failure message; the hosting activity is not called back.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class VerifyEmailErrorListener implements Response.ErrorListener {
    final SendMailFragment owner;

    VerifyEmailErrorListener(SendMailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.progressDialog.dismiss();
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.getString(StringIds.loginServiceOnFailure), owner.getActivity(), null);
    }
    
}
