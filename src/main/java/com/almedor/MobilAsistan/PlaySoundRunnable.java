/*
 * Plays the sound with a PlaybackCallback when withSound is true. It calls showGreeting in either
 * case, without waiting for playback to report done.
 */
package com.almedor.MobilAsistan;

class PlaySoundRunnable implements Runnable {
    PlaySoundRunnable (final MainActivity anActivity, final boolean wSound) {
        withSound = wSound;
        activity = anActivity;
    }

    final MainActivity activity;
    final boolean withSound;

    @Override
    public void run() {
        if (withSound) activity.playSound("161.wav", new PlaybackCallback(this));
        activity.showGreeting();
    }
}
