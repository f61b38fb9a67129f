/*
 * Dialog button handler whose onClick does nothing; it only gives the button a non-null listener.
 */
package com.almedor.MobilAsistan.foodorder;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SaveAddressListener host;

    EmptyDialogClickListener(SaveAddressListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
