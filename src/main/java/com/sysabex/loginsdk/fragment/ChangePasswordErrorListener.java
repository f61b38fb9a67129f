/*
 * Handles a failed change-password request. It reaches through its ChangePasswordClickListener to
 * that listener's owner, which holds the progress dialog, closes the dialog, prints the error and
 * shows the fixed failure text as an error dialog.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class ChangePasswordErrorListener implements Response.ErrorListener {
    final ChangePasswordClickListener owner;

    ChangePasswordErrorListener(ChangePasswordClickListener listener) {
        owner = listener;
    }

    /**
     * Closes the progress dialog and shows the failure text.
     */
    public void onErrorResponse(VolleyError errorResponse) {
        owner.owner.progressDialog.dismiss();
        System.out.println(errorResponse);
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                owner.owner.getString(StringIds.changePassServiceOnFailure), owner.owner.activity,
                null);
    }
}
