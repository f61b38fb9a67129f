/*
 * Starts the splash permission flow by passing the request to PermissionHelper along with a dialog
 * click listener. The listener and PermissionStartupRunnable reach this runnable's activity and
 * bundle through parent.parent.
 */
package com.almedor.MobilAsistan;

import android.os.Bundle;

import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionRequest;

class PermissionCheckRunnable implements Runnable {

    final SplashActivity activity;
    final PermissionRequest request;
    final Bundle bundle;

    PermissionCheckRunnable(SplashActivity parent, PermissionRequest request, Bundle bundle) {
        this.activity = parent;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The click listener keeps a reference to this runnable, which is how the later steps get
        // the activity and bundle.
        PermissionHelper.handleMultiplePermissions(request,
                new PermissionDialogClickListener(this));
    }
}
