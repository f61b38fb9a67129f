/*
 * Runs on the UI thread after the permission alert is cancelled. It sets the headline and inflates
 * the permission message as plain text into container, reaching the activity through the cancel
 * listener and its owner.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ShowPlainText;

class PermissionHeadlineRunnable implements Runnable {
    PermissionHeadlineRunnable (final CancelPermissionListener anOwner) {
        owner = anOwner;
    }

    final CancelPermissionListener owner;

    @Override
    public void run() {
        owner.owner.activity.setHeadline("İzin gerekiyor");
        ShowPlainText action = new ShowPlainText(owner.owner.activity, "Uygulamayı kullanmaya devam edebilmek için Mikrofon iznine onay vermeniz gerekmektedir.");
        action.inflate(owner.owner.activity.container, true);
    }
}
