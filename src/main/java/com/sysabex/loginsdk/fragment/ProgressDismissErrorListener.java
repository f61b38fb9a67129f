package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class ProgressDismissErrorListener implements Response.ErrorListener {
    final ChangePasswordClickListener owner;

    ProgressDismissErrorListener(ChangePasswordClickListener listener) {
        owner = listener;
    }

    /**
     * Closes the progress dialog opened for the change-password request and shows the failure
     * text.
     */
    public void onErrorResponse(VolleyError errorResponse) {
        owner.owner.progressDialog.dismiss();
        System.out.println(errorResponse);
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                owner.owner.getString(StringIds.changePassServiceOnFailure), owner.owner.activity,
                null);
    }
}
