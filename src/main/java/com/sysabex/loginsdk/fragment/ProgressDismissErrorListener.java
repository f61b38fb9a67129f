package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProgressDismissErrorListener implements Response.ErrorListener {
    final ChangePasswordClickListener owner;

    ProgressDismissErrorListener(ChangePasswordClickListener listener) {
        owner = listener;
    }

    /**
     * Closes the progress dialog opened for the change-password request; the error is only
     * printed.
     */
    public void onErrorResponse(VolleyError errorResponse) {
        owner.owner.progressDialog.dismiss();
        System.out.println(errorResponse);
    }
}
