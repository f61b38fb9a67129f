/*
 * Confirm handler of the email-sent dialog: closes it, then starts verification, which replaces
 * progressDialog, so this order matters.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

class SendEmailSuccessClickListener implements View.OnClickListener {
    final SendEmailResponseListener owner;

    SendEmailSuccessClickListener(SendEmailResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.owner.progressDialog.dismiss();
        owner.owner.owner.verifyEmail();
    }
}
