/*
 * Requests a password SMS for the stored username on a click. It passes the clicked view to the
 * response listener so that the button can be disabled after success.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.helper.LoginRequests;

class TakePasswordClickListener implements View.OnClickListener {
    final LoginFragment owner;

    TakePasswordClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        LoginRequests.requestPasswordSms(owner.activity, owner.savedUsername,
                new TakePasswordResponseListener(this, view), new TakePasswordErrorListener(this));
    }
}
