/*
 * Click listener that dismisses the dialog given at construction, whatever view was clicked.
 */
package com.sysabex.loginsdk.helper;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
