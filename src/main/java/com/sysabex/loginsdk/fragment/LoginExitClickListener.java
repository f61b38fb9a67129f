/*
 * Handles the exit control on the login form: it packs a status and a message into a result
 * intent, sets that intent as the host activity's result and finishes the activity, returning the
 * bundle to its caller.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LoginExitClickListener implements View.OnClickListener {
    final LoginFragment owner;

    LoginExitClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        Intent localIntent = new Intent();
        Bundle b = new Bundle();
        b.putString("status", "0");
        b.putString("message", "Service Login Exited");
        localIntent.putExtras(b);
        // Leaving the screen returns RESULT_OK with status "0"; only the
        // message marks the exit.
        owner.activity.setResult(Activity.RESULT_OK, localIntent);
        owner.activity.finish();
    }
}
