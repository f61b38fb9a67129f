/*
 * Positive button of the microphone permission dialog: it closes the dialog, then sends the user
 * to system settings through PermissionHelper to grant the permission there.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

import com.almedor.MobilAsistan.permission.PermissionHelper;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final MicPermissionListener outer;

    OpenSettingsClickListener(MicPermissionListener outer){
        this.outer=outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionHelper.openSettings(outer.outer.activity);
    }
}
