/*
 * Reacts only to the end of playback: when both openMicInitially and pendingRestart are set, it
 * clears openMicInitially and refreshes the view.
 */
package com.almedor.MobilAsistan;

class PlaybackCallback implements PlaybackListener {

    PlaybackCallback(final PlaySoundRunnable anOwner) {
        owner = anOwner;
    }

    final PlaySoundRunnable owner;

    @Override
    public void playStart() {

    }

    @Override
    public void playDone() {
        // pendingRestart is left unchanged, and a later playDone does nothing, because
        // openMicInitially is now false.
        if (owner.activity.openMicInitially) {
            if (owner.activity.pendingRestart) {
                owner.activity.openMicInitially = false;
                owner.activity.refreshView();
            }
        }
    }
}
