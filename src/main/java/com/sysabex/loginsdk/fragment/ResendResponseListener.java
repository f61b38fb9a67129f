/*
 * Parses the resend reply with Gson into SendOTPResponse, after closing the progress dialog and
 * logging the raw JSON. Code "0" restores the code-entry state that the countdown's finish step
 * undid. Any other code shows the server's message and leaves the resend button visible.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.SendOTPResponse;

import org.json.JSONObject;

class ResendResponseListener implements Response.Listener {

    final ResendClickListener owner;

    ResendResponseListener(ResendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.progressDialog.dismiss();

        Gson gson = new GsonBuilder().create();
        String responseString = response.toString();
        LoginSdkLog.logDebug("<---response :postSendOTP" + responseString + "<---");
        SendOTPResponse sendOTPResponse = gson.fromJson(responseString, SendOTPResponse.class);
        // Showing the inputs, hiding resend and calling startTimer reverse
        // OtpCountDownTimer.onFinish and give a fresh three-minute window.
        if (sendOTPResponse.getCode().equalsIgnoreCase("0")) {
            owner.owner.otpContainer.setVisibility(View.VISIBLE);
            owner.owner.resendButton.setVisibility(View.GONE);
            owner.owner.startTimer();
        } else {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, sendOTPResponse.getMessage(), owner.owner.getActivity(), null);
        }
    }
}
