/*
 * Ends the login activity when the free-text button is clicked, reporting true with the
 * "freeTextButtonClicked" message.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

class FreeTextClickListener implements View.OnClickListener {
    final LoginFragment owner;

    FreeTextClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        owner.activity.finishWithMessage(true, "freeTextButtonClicked");
    }
}
