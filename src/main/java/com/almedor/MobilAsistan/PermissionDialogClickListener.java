/*
 * When a permission dialog button is clicked, dismisses the dialog and starts
 * PermissionStartupRunnable on a new thread; every button index takes the same path.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    final PermissionCheckRunnable parent;

    PermissionDialogClickListener(PermissionCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        new Thread(new PermissionStartupRunnable(this)).start();
    }
}
