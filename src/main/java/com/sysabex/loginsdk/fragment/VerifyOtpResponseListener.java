/*
 * Handles the verify reply: it closes the progress dialog that submitOtp opened, logs the raw
 * JSON, maps it to VerifyOTPResponse with Gson, and checks the code. Code "0" hands the fragment's
 * current msisdn to the host through OtpVerifiedListener. Any other code shows the server message
 * and leaves the boxes and timer as they are.
 */
package com.sysabex.loginsdk.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.VerifyOTPResponse;

import org.json.JSONObject;

class VerifyOtpResponseListener implements Response.Listener {

    final VerifyOtpFragment owner;

    VerifyOtpResponseListener(VerifyOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject reply.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.progressDialog.dismiss();

        Gson gson = new GsonBuilder().create();
        String responseString = response.toString();
        LoginSdkLog.logDebug("<---response :postVerifyOTP" + responseString + "<---");
        VerifyOTPResponse verifyOTPResponse = gson.fromJson(responseString, VerifyOTPResponse.class);
        if(verifyOTPResponse.getCode().equalsIgnoreCase("0")){
            owner.listener.onOtpVerified(owner.msisdn);
        }else{
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, verifyOTPResponse.getMessage(), owner.getActivity(), null);
        }
    }
}
