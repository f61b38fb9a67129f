package com.sysabex.loginsdk.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next OTP box once the watched box holds the given number of characters.
 */
public class OtpTextWatcher implements TextWatcher {
    private final EditText next;
    private final int length;

    public OtpTextWatcher(EditText next, int length) {
        this.next = next;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= length) {
            next.requestFocus();
        }
    }
}
