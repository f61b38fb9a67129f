package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChangePasswordErrorListener implements Response.ErrorListener {
    final ChangePasswordClickListener owner;

    ChangePasswordErrorListener(ChangePasswordClickListener listener) {
        owner = listener;
    }

    /**
     * Only closes the progress dialog; no error dialog is shown to the user.
     */
    public void onErrorResponse(VolleyError errorResponse) {
        owner.owner.progressDialog.dismiss();
        System.out.println(errorResponse);
    }
}
