/*
 * Opens the address form for a tapped row. It replaces the list in the address container with an
 * AddressEditFragment built from the row tag's text, plus the list's customer id and phone number.
 */
package com.almedor.MobilAsistan.foodorder;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.almedor.MobilAsistan.R;

class AddressEditClickListener implements View.OnClickListener {
    final AddressListPopulator populator;

    AddressEditClickListener(AddressListPopulator populator) {
        this.populator = populator;
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = populator.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The row tag is the account's Gson element, so the form receives that account as JSON
        // text.
        transaction.replace(R.id.layout_container_address, AddressEditFragment.newInstance(view.getTag().toString(), populator.fragment.customerId, populator.fragment.phoneNumber), "ADDRESS_EDIT");
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
