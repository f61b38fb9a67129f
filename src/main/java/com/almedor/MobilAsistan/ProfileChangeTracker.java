package com.almedor.MobilAsistan;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Forwards Facebook profile changes to facebookProfileListener when it is set. Both profile
 * arguments are ignored.
 */
class ProfileChangeTracker extends ProfileTracker {
    ProfileChangeTracker (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        if (activity.facebookProfileListener != null) {
            activity.facebookProfileListener.profileChanged();
        }
    }
}
