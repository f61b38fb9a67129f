/*
 * Back button on the address list; it acts as if the system back key were pressed in the hosting
 * activity.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

class AddressListBackListener implements View.OnClickListener {
    final AddressListFragment fragment;

    AddressListBackListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
