/*
 * Shows the address list's error alert. Dialogs must be built on the UI thread, so
 * AddressListFragment posts this through runOnUiThread. The alert cannot be cancelled, and its OK
 * button leaves the screen.
 */
package com.almedor.MobilAsistan.foodorder;

import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable {
    final AddressListFragment fragment;

    ErrorDialogRunnable(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(fragment.getContext())
                .setMessage("Bir hata oluştu.")
                .setCancelable(false)
                .setPositiveButton("Tamam", new ErrorDialogOkListener(this))
                .show();
    }
}
