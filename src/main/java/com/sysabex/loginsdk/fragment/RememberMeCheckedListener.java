/*
 * Keeps the remember-me checkbox drawable in step with its checked state, swapping between the
 * checked and unchecked drawables from SdkConfig. It changes only the look; the login listeners
 * read the checked state itself when signing in.
 */
package com.sysabex.loginsdk.fragment;

import android.widget.CompoundButton;

import com.sysabex.loginsdk.config.SdkConfig;

class RememberMeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment owner;
    final SdkConfig config;

    RememberMeCheckedListener(LoginFragment frag, SdkConfig c) {
        owner = frag;
        config = c;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.rememberMeCheckBox.setButtonDrawable(owner.getResources().getDrawable(
                    config.getCheckedCheckBoxButtonDrawable()));
        } else {
            owner.rememberMeCheckBox.setButtonDrawable(owner.getResources().getDrawable(
                    config.getUncheckedCheckBoxButtonDrawable()));
        }
    }
}
