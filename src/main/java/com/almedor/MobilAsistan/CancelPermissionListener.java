/*
 * Cancel button of the microphone-permission alert: dismisses the dialog, then posts
 * PermissionHeadlineRunnable to the UI thread to show the permission-required headline and text.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class CancelPermissionListener implements DialogInterface.OnClickListener {
    CancelPermissionListener(final GivenTextMicPermissionListener anOwner) {
        owner = anOwner;
    }

    final GivenTextMicPermissionListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.activity.runOnUiThread(new PermissionHeadlineRunnable(this));
    }
}
