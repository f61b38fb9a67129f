package com.almedor.MobilAsistan.data.actions;

import android.view.ViewGroup;

import com.almedor.MobilAsistan.MainActivity;

/**
 * Server action "openSysabexLogin": opens the operator login screen through the main screen.
 */
public class SysabexForceLoginAction {
    MainActivity context;

    public SysabexForceLoginAction(MainActivity context) {
        this.context = context;
    }

    public void inflate(ViewGroup container) {
        context.showForceLogin();
    }
}
