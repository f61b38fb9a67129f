/*
 * Click handler that makes the given fragment's host activity handle a back press, as if the back
 * key was pressed.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SendOTPFragment owner;

    BackClickListener(SendOTPFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
