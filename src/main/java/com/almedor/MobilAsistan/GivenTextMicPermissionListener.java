/*
 * Handles the microphone-permission outcome for one input text. When permission is granted, the
 * stored message is passed to processInput. When it is denied, an alert offers to open settings or
 * to cancel.
 */
package com.almedor.MobilAsistan;

import android.app.AlertDialog;

import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.util.AndroidUtils;

class GivenTextMicPermissionListener implements PermissionListener {
    GivenTextMicPermissionListener (final MainActivity anActivity, final String aMessage) {
        activity = anActivity;
        message = aMessage;
    }

    final MainActivity activity;
    final String message;

    @Override
    public void permisionGranted() {
        // The message saved at construction is processed only now, after permission is confirmed.
        activity.processInput(message);
    }

    @Override
    public void permisionDenied() {
        AlertDialog alert = AndroidUtils.createAlertDialog(activity, "Uygulamayı kullanmaya devam edebilmek için Mikrofon iznine onay vermeniz gerekmektedir.");
        // The positive button gets this listener as its owner and reaches the activity through it
        // to open settings.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ayarlara Git", new OpenSettingsListener(this));
        // The negative button leads to PermissionHeadlineRunnable, which repeats the same message
        // as a headline and text in the main container.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "İptal", new CancelPermissionListener(this));
        alert.show();
    }
}
