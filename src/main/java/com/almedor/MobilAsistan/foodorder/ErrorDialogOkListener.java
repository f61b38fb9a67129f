package com.almedor.MobilAsistan.foodorder;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable runnable;

    ErrorDialogOkListener(ErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves like the back key: the list is the root fragment, so this closes the screen. The
        // non-cancelable alert offers no other way to leave.
        runnable.fragment.getActivity().onBackPressed();
    }
}
