/*
 * Opens ChangePasswordFragment on a click, replacing the login screen and adding the transaction
 * to the back stack, so pressing back returns to a login screen rebuilt from SdkConfig.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.ViewIds;

class OpenChangePasswordClickListener implements View.OnClickListener {
    final LoginFragment owner;

    OpenChangePasswordClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        owner.activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.container,
                ChangePasswordFragment.newInstance()).addToBackStack(null).commit();
    }
}
