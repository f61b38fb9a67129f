/*
 * Reloads the change-password captcha image into the fragment's captcha view through
 * LoginRequests, using the attached activity; bindViews attaches it only when the captcha row is
 * shown.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.helper.LoginRequests;

class ChangePasswordCaptchaRefreshClickListener implements View.OnClickListener {
    final ChangePasswordFragment owner;

    ChangePasswordCaptchaRefreshClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LoginRequests.loadCaptchaImage(owner.activity, owner.captchaImage);
    }
}
