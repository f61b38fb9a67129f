package com.almedor.MobilAsistan.foodorder;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable runnable;

    ErrorDialogOkListener(ErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Pops the latest back stack entry. The non-cancelable alert offers no other way to leave.
        runnable.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
