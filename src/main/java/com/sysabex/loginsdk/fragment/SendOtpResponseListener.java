/*
 * Handles the send-code reply for the fragment reached through the click listener. It closes the
 * progress dialog before parsing, so the dialog is gone whichever branch runs. It then logs the
 * raw JSON, maps the reply to SendOTPResponse with Gson, and picks an outcome from its code. Each
 * outcome goes either to the fragment's listener or to a dialog.
 */
package com.sysabex.loginsdk.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.helper.LoginSdkLog;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.service.response.SendOTPResponse;

import org.json.JSONObject;

class SendOtpResponseListener implements Response.Listener {

    final SendOTPClickListener owner;

    SendOtpResponseListener(SendOTPClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a JSONObject reply, as the other response listeners do.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        owner.owner.progressDialog.dismiss();

        Gson gson = new GsonBuilder().create();
        String responseString = response.toString();
        LoginSdkLog.logDebug("<---response :postSendOTP" + responseString + "<---");
        SendOTPResponse sendOTPResponse = gson.fromJson(responseString, SendOTPResponse.class);
        // Code "0" passes the entered msisdn to the listener, or the stored masked msisdn when none
        // was entered. "200" cancels, and any other code shows the server message.
        if(sendOTPResponse.getCode().equalsIgnoreCase("0")){

            // TextUtils.isEmpty treats null and "" alike, so both fall back to
            // theme.getMaskedMsisdn().
            if (!TextUtils.isEmpty(owner.owner.inputMsisdn)) {
                owner.owner.listener.onSubmitted(owner.owner.inputMsisdn);
            } else {
                owner.owner.listener.onSubmitted(owner.owner.theme.getMaskedMsisdn());
            }

        }else if(sendOTPResponse.getCode().equalsIgnoreCase("200")){
            owner.owner.listener.onCancelled();
        }else{
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, sendOTPResponse.getMessage(), owner.owner.getActivity(), null);
        }
    }
}
