package com.almedor.MobilAsistan;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Forwards Facebook profile changes to commandControl when it is set. Both profile arguments are
 * ignored.
 */
class ProfileChangeTracker extends ProfileTracker {
    ProfileChangeTracker (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        if (activity.commandControl != null) {
            activity.commandControl.profileChanged();
        }
    }
}
