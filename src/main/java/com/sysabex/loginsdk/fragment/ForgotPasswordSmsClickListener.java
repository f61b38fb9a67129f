package com.sysabex.loginsdk.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "SMS" button of the forgot-password modal: closes the modal and opens the same SMS composer as
 * the branch without light login.
 */
class ForgotPasswordSmsClickListener implements View.OnClickListener {
    final PasswordHelpClickListener owner;
    final Dialog dialog;

    ForgotPasswordSmsClickListener(PasswordHelpClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + Uri.encode("2222")));
        smsIntent.putExtra("sms_body", "SIFRE");
        owner.owner.startActivity(smsIntent);
    }
}
