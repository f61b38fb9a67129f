/*
 * Handles the "yes" answer: asks the server for a remember-me token using the SDK auth token,
 * passing handlers that set the activity's result on success and on failure.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginRequests;

class RememberMeYesClickListener implements View.OnClickListener {
    final RememberMeFragment owner;

    RememberMeYesClickListener(RememberMeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String authToken = SdkConfig.getInstance().getAuthToken();
        LoginRequests.requestRememberMeToken(owner.activity.getApplicationContext(), authToken, new RememberMeTokenResponseListener(this), new RememberMeTokenErrorListener(this));
    }
}
