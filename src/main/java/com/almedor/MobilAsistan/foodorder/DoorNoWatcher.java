package com.almedor.MobilAsistan.foodorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-checks the door number while its validation icon is shown, with the same minimum length as
 * SaveAddressListener.
 */
class DoorNoWatcher implements TextWatcher {
    final AddressEditFragment form;

    DoorNoWatcher(AddressEditFragment form) {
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
        if (form.doorValidationIcon.getVisibility() == View.VISIBLE) {
            form.validateField(form.doorValidationIcon, s.toString(), 1);
        }
    }
}
