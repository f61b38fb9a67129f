/*
 * Handles a failed password-SMS request by printing the error and showing the failure text as an
 * error dialog. No progress dialog belongs to this request, so none is dismissed, and the button
 * stays enabled.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class TakePasswordErrorListener implements Response.ErrorListener {
    final TakePasswordClickListener owner;

    TakePasswordErrorListener(TakePasswordClickListener listener) {
        owner = listener;
    }

    public void onErrorResponse(VolleyError errorResponse) {
        System.out.println(errorResponse);
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType,
                owner.owner.getString(StringIds.changePassServiceOnFailure), owner.owner.activity,
                null);
    }
}
