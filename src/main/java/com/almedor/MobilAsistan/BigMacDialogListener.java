/*
 * Dialog button handler that runs a fixed Turkish order phrase through the activity's normal
 * command processing, as if the user had said it.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class BigMacDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BigMacDialogListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.processCommand("Bana bir Big Mac söyle");
    }
}
