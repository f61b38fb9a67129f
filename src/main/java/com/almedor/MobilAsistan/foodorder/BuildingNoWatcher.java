package com.almedor.MobilAsistan.foodorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-checks the building number while its validation icon is shown, with the same minimum length as
 * SaveAddressListener.
 */
class BuildingNoWatcher implements TextWatcher {
    final AddressEditFragment form;

    BuildingNoWatcher(AddressEditFragment form) {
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
        if (form.buildingNoValidationIcon.getVisibility() == View.VISIBLE) {
            form.validateField(form.buildingNoValidationIcon, s.toString(), 1);
        }
    }
}
