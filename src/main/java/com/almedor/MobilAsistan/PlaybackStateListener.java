/*
 * Keeps activity.welcomePlaying true between the start and end callbacks of welcome playback, so
 * the flag is only as current as those callbacks.
 */
package com.almedor.MobilAsistan;

class PlaybackStateListener implements PlaybackListener {

    final MainActivity activity;

    PlaybackStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void playStart() {
        activity.welcomePlaying = true;
    }

    @Override
    public void playDone() {
        activity.welcomePlaying = false;
    }
}
