/*
 * Handles the verification reply: closes the progress dialog from verifyEmail, maps the JSON with
 * Gson onto VerifyEmailResponse and tells the hosting activity when the email is verified.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.VerifyEmailResponse;

import org.json.JSONObject;

class VerifyEmailResponseListener implements Response.Listener<JSONObject> {
    final SendMailFragment owner;

    VerifyEmailResponseListener(SendMailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        owner.progressDialog.dismiss();
        // parse json
        Gson gson = new GsonBuilder().create();
        String res = response.toString();
        LoginSdkLog.logDebug("<---response :postVerifyEmail"+ res +"<---");

        VerifyEmailResponse verifyEmailResponse = gson.fromJson(res,
                VerifyEmailResponse.class);

        // check success
        if (verifyEmailResponse.getCode().equalsIgnoreCase("0")) {
            owner.listener.onEmailVerified();
        } else {
        	LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, verifyEmailResponse.getMessage(), owner.getActivity(), null);
        }
    }
}
