/*
 * Click handler for the change-password header back icon; it passes the tap to the host activity's
 * back-press handling.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final ChangePasswordFragment owner;

    BackPressClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
