/*
 * Handles the button of the password-expired dialog shown for error code "1". It opens
 * ChangePasswordFragment on the back stack, then dismisses the dialog stored on the fragment.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.ViewIds;

class PasswordExpiredDialogListener implements View.OnClickListener {
    final LoginFragment owner;

    PasswordExpiredDialogListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        owner.activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.container,
                ChangePasswordFragment.newInstance()).addToBackStack(null).commit();
        owner.passwordExpiredDialog.dismiss();
    }
}
