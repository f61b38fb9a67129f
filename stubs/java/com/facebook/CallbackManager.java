package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): the object an activity hands
 * its activity results to. The stand-in login answers without an activity, so no result is
 * consumed here.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
