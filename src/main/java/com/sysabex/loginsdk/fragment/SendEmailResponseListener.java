/*
 * Handles the send-email reply: closes the progress dialog, maps the JSON with Gson onto
 * SendEmailResponse and shows the server's message as info or as an error.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.SendEmailResponse;

import org.json.JSONObject;

class SendEmailResponseListener implements Response.Listener<JSONObject> {
    final SendMailClickListener owner;

    SendEmailResponseListener(SendMailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.progressDialog.dismiss();
        Gson gson = new GsonBuilder().create();
        String res = response.toString();
        LoginSdkLog.logDebug("<---response :postSendEmail" + res + "<---");
        SendEmailResponse sendEmailResponse = gson.fromJson(res,
                SendEmailResponse.class);

        // check success
        if (sendEmailResponse.getCode().equalsIgnoreCase("0")) {
            // The info dialog is kept in progressDialog so its confirm handler can close it before
            // starting email verification.
            owner.owner.progressDialog = LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, sendEmailResponse.getMessage(), owner.owner.getActivity(), new SendEmailSuccessClickListener(this));

        } else {
        	LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, sendEmailResponse.getMessage(), owner.owner.getActivity(), null);
        }
    }
}
