package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

/**
 * Starts the OTP request. Exactly one of the typed number and the prefilled number is non-null in
 * the request.
 */
class SendOTPClickListener implements View.OnClickListener {
    final SendOTPFragment owner;

    SendOTPClickListener(SendOTPFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean validNumber = true;
        // A prefilled number skips validation. The value taken is getEncryptedMsisdn(), not the
        // text shown in the field.
        if (owner.prefilled) {
            owner.inputMsisdn = owner.theme.getEncryptedMsisdn();
        } else {
            // validate and check msisdn
            owner.inputMsisdn = owner.msisdnField.getText().toString();
            validNumber = LoginSdkUtils.isValidPhoneNumber(owner.inputMsisdn);
        }

        if (validNumber) {
            // show progress.
            owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.getActivity());
            // Reset on every click so a value from an earlier prefilled attempt is not sent with a
            // typed number.
            owner.prefilledMsisdn = null;
            if (owner.prefilled) {
                // use prefilled msisdn
                owner.prefilledMsisdn = owner.theme.getEncryptedMsisdn();
                owner.inputMsisdn = null;
            }
            // The request is (typed, null) when typed or (null, getEncryptedMsisdn()) when
            // prefilled. An invalid typed number shows an error and sends nothing.
            LoginRequests.sendOtp(owner.getActivity(), owner.inputMsisdn, owner.prefilledMsisdn, new SendOtpResponseListener(this), new SendOtpErrorListener(this));
        } else {
            // invalid phone
        	LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.getString(StringIds.lsdkLoginCheckUsername), owner.getActivity(), null);
        }
    }
}
