/*
 * Sets SPEECH_START_INITIALIZED, hides the mic button, then calls onSpeechStart, so the new
 * session begins with the state already set.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class MicResetRunnable implements Runnable {
    MicResetRunnable(final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.setMyButtonState(ButtonState.SPEECH_START_INITIALIZED);
        activity.micButton.setVisibility(View.INVISIBLE);
        activity.onSpeechStart();
    }
}
