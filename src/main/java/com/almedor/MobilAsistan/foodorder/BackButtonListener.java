/*
 * Pops the hosting activity's back stack when the form's back button is tapped, leaving the
 * address form.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final AddressEditFragment fragment;

    BackButtonListener(AddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
