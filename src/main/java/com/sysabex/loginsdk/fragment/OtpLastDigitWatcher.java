package com.sysabex.loginsdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the fourth OTP box: a character there submits the code, which submitOtp sends only when
 * every box is filled.
 */
class OtpLastDigitWatcher implements TextWatcher {
    final VerifyOtpFragment owner;

    OtpLastDigitWatcher(VerifyOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            owner.submitOtp();
        }
    }
}
