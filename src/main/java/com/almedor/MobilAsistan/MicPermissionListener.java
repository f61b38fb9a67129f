/*
 * Handles the microphone permission result: a grant refreshes the main layout, and a denial shows
 * a dialog that repeats the rationale.
 */
package com.almedor.MobilAsistan;

import android.app.AlertDialog;

import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.util.AndroidUtils;

class MicPermissionListener implements PermissionListener {
    final MicPermissionClickListener outer;

    MicPermissionListener(MicPermissionClickListener outer){
        this.outer=outer;
    }

    @Override
    public void permisionGranted() {
        outer.activity.refreshLayoutUi();
    }

    @Override
    public void permisionDenied() {
        // The positive button uses OpenSettingsClickListener, so the user can grant the permission
        // in system settings; the negative button uses DismissClickListener, which only closes the
        // dialog.
        android.app.AlertDialog messageDialog = AndroidUtils.createAlertDialog(
                outer.activity,"Uygulamayı kullanmaya devam edebilmek için Mikrofon iznine onay vermeniz gerekmektedir.");
        messageDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ayarlara Git", new OpenSettingsClickListener(this));
        messageDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "İptal",new DismissClickListener(this));
        messageDialog.show();
    }


}
