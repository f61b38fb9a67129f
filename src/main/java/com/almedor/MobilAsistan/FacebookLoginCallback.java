/*
 * Receives the Facebook login outcome and forwards it to the activity's facebookLoginListener.
 * Success maps to success(), while cancel and error both map to fail(). Each outcome is logged
 * under the same tag before it is forwarded, and the listener is read at callback time.
 */
package com.almedor.MobilAsistan;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.almedor.MobilAsistan.util.Logger;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    FacebookLoginCallback (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The SDK's success callback reaches the listener only through handleLoginSuccess, which
        // can also be called directly with a LoginResult.
        handleLoginSuccess(loginResult);
    }

    public void handleLoginSuccess(final LoginResult loginResult) {
        Logger.logTagged("MainActivity", "Facebook login onSuccess");
        // facebookLoginListener may be unset. With no pending input, the result is only logged.
        if (activity.facebookLoginListener != null) activity.facebookLoginListener.success();
    }

    @Override
    public void onCancel() {
        Logger.logTagged("MainActivity", "Facebook login onCancel");
        if (activity.facebookLoginListener != null) activity.facebookLoginListener.fail();
    }

    @Override
    public void onError(FacebookException exception) {
        // The exception is dereferenced for the log message, so this expects the SDK to pass a
        // non-null exception.
        Logger.logTagged("MainActivity", "Facebook session onError. Reason: " + exception.toString());
        if (activity.facebookLoginListener != null) activity.facebookLoginListener.fail();
    }

}
