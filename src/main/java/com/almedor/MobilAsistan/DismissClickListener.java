/*
 * Negative button of the microphone permission dialog. It only closes the dialog, so the
 * permission stays denied.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MicPermissionListener outer;

    DismissClickListener(MicPermissionListener outer){
        this.outer=outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
