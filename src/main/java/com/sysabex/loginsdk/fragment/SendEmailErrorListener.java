/*
 * On a failed send-email request, closes the progress dialog opened by SendMailClickListener and
 * shows the generic service failure message.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class SendEmailErrorListener implements Response.ErrorListener {
    final SendMailClickListener owner;

    SendEmailErrorListener(SendMailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing here relies on progressDialog having been set before the request was sent.
        owner.owner.progressDialog.dismiss();
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.owner.getString(StringIds.loginServiceOnFailure), owner.owner.getActivity(), null);
    }
    
}
