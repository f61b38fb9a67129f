/*
 * Undoes LicenceScreenSetup's display by restoring the splash background and hiding the content
 * frame; contentLayout must already have been assigned by that setup.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class LicenceScreenHide implements Runnable {

    final SplashActivity activity;

    LicenceScreenHide(SplashActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        activity.splashLayout.setBackgroundResource(R.drawable.ma_splash);
        activity.contentLayout.setVisibility(View.INVISIBLE);
    }
}
