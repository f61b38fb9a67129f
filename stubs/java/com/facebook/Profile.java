package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): the signed-in user's profile.
 * Its picture is a local drawable (no network), in the drawable:// form the image loader reads.
 */
public class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    /** Replaces the current profile; the profile trackers hear of a change on the main thread. */
    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        if (old == null ? profile != null : !old.equals(profile)) {
            ProfileTracker.notifyChange(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("drawable://" + android.R.drawable.sym_def_app_icon);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Profile && id.equals(((Profile) other).id) && name.equals(((Profile) other).name);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
