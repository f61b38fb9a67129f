/*
 * Trackers sit in one static list and are called from it directly; this stub lacks the SDK's
 * isTracking.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): hears of current-profile
 * changes on the main thread from construction until stopTracking.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> tracking = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        synchronized (tracking) {
            if (!tracking.contains(this)) {
                tracking.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (tracking) {
            tracking.remove(this);
        }
    }

    static void notifyChange(final Profile oldProfile, final Profile currentProfile) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ProfileTracker> trackers;
                synchronized (tracking) {
                    trackers = new ArrayList<ProfileTracker>(tracking);
                }
                for (ProfileTracker tracker : trackers) {
                    tracker.onCurrentProfileChanged(oldProfile, currentProfile);
                }
            }
        });
    }
}
