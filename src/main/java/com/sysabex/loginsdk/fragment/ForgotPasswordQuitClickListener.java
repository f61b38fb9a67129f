package com.sysabex.loginsdk.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * "Quit" button of the forgot-password modal: closes the modal and leaves the SDK as a back press
 * on the first screen does.
 */
class ForgotPasswordQuitClickListener implements View.OnClickListener {
    final PasswordHelpClickListener owner;
    final Dialog dialog;

    ForgotPasswordQuitClickListener(PasswordHelpClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.owner.activity.finishWithMessage(false, "Canceled");
    }
}
