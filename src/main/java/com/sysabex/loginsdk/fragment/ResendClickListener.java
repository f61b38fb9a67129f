package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

/**
 * Resend button: shows progress, then requests a new code through sendOtp.
 */
class ResendClickListener implements View.OnClickListener {

    final VerifyOtpFragment owner;

    ResendClickListener(VerifyOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String encryptedMsisdn = null;
        owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.getActivity());
        // A masked msisdn is replaced by the stored encrypted msisdn, and the fragment's msisdn
        // is set to null. Later verify callbacks then pass null.
        if (LoginSdkUtils.isMasked(owner.msisdn)) {
            encryptedMsisdn = owner.settings.getEncryptedMsisdn();
            owner.msisdn = null;
        }

        LoginRequests.sendOtp(owner.getActivity(), owner.msisdn, encryptedMsisdn, new ResendResponseListener(this), new ResendErrorListener(this));

    }
}
