/*
 * Back button on the saved-order screen; it behaves like the system back key in the hosting
 * activity.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

class OldOrderBackListener implements View.OnClickListener {
    final OldOrderFragment fragment;

    OldOrderBackListener(OldOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
