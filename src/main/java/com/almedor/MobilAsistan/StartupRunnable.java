/*
 * Startup path that checks no permissions first. It sets up and loads contacts, starts location
 * listening, then continues splash startup with the bundle; init must precede loadContacts. Unlike
 * PermissionStartupRunnable, these calls are made whatever the granted permissions.
 */
package com.almedor.MobilAsistan;

import android.os.Bundle;

import com.matriksdata.core.ContactsManager;
import com.almedor.MobilAsistan.util.LocationHelper;

class StartupRunnable implements Runnable {

    final SplashActivity activity;
    final Bundle bundle;

    StartupRunnable(SplashActivity parent, Bundle bundle) {
        this.activity = parent;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ContactsManager.getInstance().init(activity);
        ContactsManager.getInstance().loadContacts();
        LocationHelper.getInstance().startListening();
        activity.continueStartup(bundle);
    }
}
