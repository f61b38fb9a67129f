package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for the Twitter kit (not served): a login signs a local user in at once (no browser,
 * no network), makes it the active session and calls success on the main thread.
 */
public class TwitterAuthClient {

    public static final long LOCAL_USER_ID = 1L;
    public static final String LOCAL_USER_NAME = "yerel_kullanici";

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session = new TwitterSession(LOCAL_USER_ID, LOCAL_USER_NAME);
        Twitter.getSessionManager().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<TwitterSession>(session));
            }
        });
    }

    /** The login needs no activity result here; kept for the activity that hands results on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
