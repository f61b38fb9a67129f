/*
 * Click handler that closes the dialog it was built with when its view is tapped, keeping the
 * PasswordHelpClickListener owner alongside it.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final PasswordHelpClickListener owner;
    final Dialog dialog;

    DialogDismissListener(PasswordHelpClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
