/*
 * Settings button of the microphone-permission alert: dismisses the dialog and opens settings
 * through PermissionHelper, using the activity held by the owning permission listener.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

import com.almedor.MobilAsistan.permission.PermissionHelper;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    OpenSettingsListener(final GivenTextMicPermissionListener anOwner) {
        owner = anOwner;
    }

    final GivenTextMicPermissionListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionHelper.openSettings(owner.activity);
    }
}
