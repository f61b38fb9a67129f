/*
 * Opens an empty address form. It swaps the address container's fragment for an
 * AddressEditFragment built with no address, plus the list's customer id and phone number.
 */
package com.almedor.MobilAsistan.foodorder;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.almedor.MobilAsistan.R;

class AddNewAddressClickListener implements View.OnClickListener {
    final AddressListPopulator populator;

    AddNewAddressClickListener(AddressListPopulator populator) {
        this.populator = populator;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = populator.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_container_address, AddressEditFragment.newInstance(null, populator.fragment.customerId, populator.fragment.phoneNumber), "ADDRESS_EDIT");
        // Kept on the back stack, so back returns to the address list.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
