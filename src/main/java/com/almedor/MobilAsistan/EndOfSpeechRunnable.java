/*
 * Runs on the UI thread after speech ends. It calls showMicButton(false), then makes micButton
 * visible.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class EndOfSpeechRunnable implements Runnable {

    EndOfSpeechRunnable (final SpeechRecognitionListener anOwner) {
        owner = anOwner;
    }

    final SpeechRecognitionListener owner;

    @Override
    public void run() {
        owner.activity.showMicButton(false);
        // The visibility change is skipped when micButton is not bound.
        if (owner.activity.micButton != null)
            owner.activity.micButton.setVisibility(View.VISIBLE);
    }
}
