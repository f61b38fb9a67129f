/*
 * Shows the remember-me hint text chosen in initViews as an info dialog when its label is tapped;
 * without LoginPageTexts, that text is an empty string.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.helper.LoginSdkUtils;

class RememberMeHintClickListener implements View.OnClickListener {
    final LoginFragment owner;
    final String hint;

    RememberMeHintClickListener(LoginFragment fragment, String s) {
        owner = fragment;
        hint = s;
    }

    public void onClick(View v) {
        LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType, hint, owner.activity,
                null);
    }
}
