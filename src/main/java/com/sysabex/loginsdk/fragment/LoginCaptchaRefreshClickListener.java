/*
 * Reloads the login captcha on a click by calling LoginRequests.loadCaptchaImage for the
 * fragment's captchaImage; any captcha text already typed is left as is.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.helper.LoginRequests;

class LoginCaptchaRefreshClickListener implements View.OnClickListener {
    final LoginFragment owner;

    LoginCaptchaRefreshClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        LoginRequests.loadCaptchaImage(owner.activity,
                owner.captchaImage);
    }
}
