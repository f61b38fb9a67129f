/*
 * Runs after the permission dialog on a background thread. It starts only what the granted
 * permissions allow, then continues splash startup. It reaches the activity and bundle through
 * parent.parent.
 */
package com.almedor.MobilAsistan;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.matriksdata.core.ContactsManager;
import com.almedor.MobilAsistan.util.LocationHelper;

class PermissionStartupRunnable implements Runnable {

    final PermissionDialogClickListener parent;

    PermissionStartupRunnable(PermissionDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Contacts are set up only with READ_CONTACTS granted, and init must come before
        // loadContacts.
        if (ActivityCompat.checkSelfPermission(parent.parent.activity, android.Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            ContactsManager.getInstance().init(parent.parent.activity);
            ContactsManager.getInstance().loadContacts();
        }
        // Both fine and coarse are required here, so with only coarse granted no listening starts
        // on this path, unlike the either-or check in LocationProviderReceiver.
        if (ActivityCompat.checkSelfPermission(parent.parent.activity, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(parent.parent.activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getInstance().startListening();
        }
        // Called whatever was granted, so startup continues even when every permission is denied.
        parent.parent.activity.continueStartup(parent.parent.bundle);
    }
}
