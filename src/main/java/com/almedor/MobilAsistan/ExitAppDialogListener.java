/*
 * Dialog button listener that dismisses the dialog and moves the activity's task to the
 * background, so the activity is kept rather than finished.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {

    ExitAppDialogListener(final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.moveTaskToBack(true);
    }
}
