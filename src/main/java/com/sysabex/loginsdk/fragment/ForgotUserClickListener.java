/*
 * Lets the user drop a prefilled number. A click releases LoginSdkUtils state, resets the shared
 * SdkConfig and swaps in a fresh LoginFragment, whose initViews then reads the reset config. No
 * back stack entry is added.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class ForgotUserClickListener implements View.OnClickListener {
    final LoginFragment owner;
    final SdkConfig config;

    ForgotUserClickListener(LoginFragment fragment, SdkConfig c) {
        owner = fragment;
        config = c;
    }

    public void onClick(View v) {
        LoginSdkUtils.release();
        config.reset();
        owner.activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.container,
                LoginFragment.newInstance()).commit();
    }
}
