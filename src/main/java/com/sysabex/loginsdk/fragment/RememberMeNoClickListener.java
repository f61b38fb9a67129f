/*
 * Handles the "no" answer to remember-me: records when the user first declined, then returns a
 * successful 3G login with the SDK auth token to the caller and finishes the activity.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sysabex.loginsdk.config.SdkConfig;

import java.util.Date;

class RememberMeNoClickListener implements View.OnClickListener {
    final RememberMeFragment owner;

    RememberMeNoClickListener(RememberMeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // User declined remember-me: store the time of the first rejection
        owner.preferences = owner.activity.getSharedPreferences("LLRememberMeInformation", Context.MODE_PRIVATE);
        long msisdnTimeStamp;
        // Reads the stored first-rejection time from the private "LLRememberMeInformation"
        // preferences.
        msisdnTimeStamp = owner.preferences.getLong("lastLLRejectTime", 0);
        // A stored value of 0 means no earlier rejection, so only the first decline time is kept
        // and later taps leave it unchanged.
        if (msisdnTimeStamp == 0)
        {
            owner.preferencesEditor = owner.preferences.edit();
            owner.preferencesEditor.putLong("lastLLRejectTime", new Date().getTime());
            owner.preferencesEditor.commit();
        }

        owner.bundle.putString("status", "0");
        owner.bundle.putString("message", "LightLogin without rememberMe Success");
        String token = SdkConfig.getInstance().getAuthToken();
        owner.bundle.putString("authToken", token);
        owner.bundle.putString("loginType", "3glogin");
        owner.intent.putExtras(owner.bundle);
        Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");
        // The result is set before finish() so the calling activity receives it.
        owner.activity.setResult(Activity.RESULT_OK, owner.intent);
        owner.activity.finish();

    }
}
