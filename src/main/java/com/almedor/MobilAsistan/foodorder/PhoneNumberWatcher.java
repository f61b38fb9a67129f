/*
 * Updates the form's phone validation icon after each edit, but only while the icon is visible. An
 * 11-character entry starting with 05 shows accepted; anything else shows the warning.
 */
package com.almedor.MobilAsistan.foodorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.almedor.MobilAsistan.R;

class PhoneNumberWatcher implements TextWatcher {
    final AddressEditFragment form;

    PhoneNumberWatcher(AddressEditFragment form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (form.gsmValidationIcon.getVisibility() == View.VISIBLE) {
            String str = s.toString();
            // For example, 05001112233 is accepted, while 5001112233 (10 characters) or
            // 06001112233 gets the warning.
            if (str.length() == 11) {
                if (str.startsWith("05")) {
                    form.gsmValidationIcon.setImageResource(R.drawable.accepted);
                } else form.gsmValidationIcon.setImageResource(R.drawable.warning);
            } else form.gsmValidationIcon.setImageResource(R.drawable.warning);
        }
    }
}
