package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Twitter kit (not served): posts a status for the signed-in user by keeping it
 * here (no network), and answers on the main thread as the kit does. Without a session, or past
 * 280 characters, the post fails.
 */
public class StatusesService {

    private static final int MAX_LENGTH = 280;
    private static final List<Tweet> posted = new ArrayList<Tweet>();

    /** The statuses posted so far, oldest first. */
    public static List<Tweet> getPostedTweets() {
        synchronized (posted) {
            return Collections.unmodifiableList(new ArrayList<Tweet>(posted));
        }
    }

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                       Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                       final Callback<Tweet> callback) {
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        final TwitterException error;
        final Tweet tweet;
        if (session == null) {
            error = new TwitterException("no active session");
            tweet = null;
        } else if (status == null || status.isEmpty() || status.codePointCount(0, status.length()) > MAX_LENGTH) {
            error = new TwitterException("status is empty or longer than " + MAX_LENGTH + " characters");
            tweet = null;
        } else {
            synchronized (posted) {
                tweet = new Tweet(posted.size() + 1, status, session.getUserName());
                posted.add(tweet);
            }
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.failure(error);
                } else {
                    callback.success(new Result<Tweet>(tweet));
                }
            }
        });
    }
}
