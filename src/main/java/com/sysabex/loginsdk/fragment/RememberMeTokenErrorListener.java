/*
 * On any failure of the remember-me token request, falls back to the same result as the "no"
 * answer: status 0, the SDK auth token and login type 3glogin, then finishes the activity. Unlike
 * that path, no rejection time is stored.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysabex.loginsdk.config.SdkConfig;

class RememberMeTokenErrorListener implements Response.ErrorListener {
    final RememberMeYesClickListener owner;

    RememberMeTokenErrorListener(RememberMeYesClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(error);
        // owner.owner is the RememberMeFragment, whose shared bundle and intent carry the result.
        owner.owner.bundle.putString("status", "0");
        owner.owner.bundle.putString("message", "LightLogin without rememberMe Success");
        String token = SdkConfig.getInstance().getAuthToken();;
        owner.owner.bundle.putString("authToken", token);
        owner.owner.bundle.putString("loginType", "3glogin");
        owner.owner.intent.putExtras(owner.owner.bundle);
        Log.i("LoginSDKMainActivity ", "LightLogin without rememberMe");
        owner.owner.activity.setResult(Activity.RESULT_OK, owner.owner.intent);
        owner.owner.activity.finish();
    }
    
}
