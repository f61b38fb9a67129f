package com.almedor.MobilAsistan.foodorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-checks the address description while its validation icon is shown, with the same minimum length as
 * SaveAddressListener.
 */
class AddressDescriptionWatcher implements TextWatcher {
    final AddressEditFragment form;

    AddressDescriptionWatcher(AddressEditFragment form) {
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
        if (form.descriptionValidationIcon.getVisibility() == View.VISIBLE) {
            form.validateField(form.descriptionValidationIcon, s.toString(), 2);
        }
    }
}
