/*
 * Reports the Twitter login outcome to the activity's authCallback. Success calls authOk. Failure
 * logs the exception, clears the active Twitter session and then calls authFailed.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.util.Logger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterAuthCallback extends Callback<TwitterSession> {
    TwitterAuthCallback(final MainActivity anActivity) {
        activity = anActivity;
        }

        final MainActivity activity;

        @Override
        public void success(Result<TwitterSession> twitterSessionResult) {
            // Success and failure are both reported to authCallback.
            activity.authCallback.authOk();
        }

        @Override
        public void failure(TwitterException e) {
        Logger.logWithThrowable(e.getMessage(), e);
            // The session is cleared before authFailed is called, so no active session is left
            // when the callback runs.
            Twitter.getSessionManager().clearActiveSession();
        activity.authCallback.authFailed();
    }
}
