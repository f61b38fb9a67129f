package com.sysabex.loginsdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final LoginFragment owner;

    BackClickListener2(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        Intent localIntent = new Intent();
        Bundle b = new Bundle();
        b.putString("status", "0");
        b.putString("message", "Service Login Exited");
        localIntent.putExtras(b);
        // -1 is Activity.RESULT_OK, so leaving the screen returns OK with status "0"; only the
        // message marks the exit.
        owner.activity.setResult(-1, localIntent);
        owner.activity.finish();
    }
}
