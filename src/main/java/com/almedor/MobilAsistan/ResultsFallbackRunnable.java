/*
 * UI-thread fallback for when recognition returns no result list. It updates the call UI, stops
 * the animation and sets the button state back to NONE.
 */
package com.almedor.MobilAsistan;

class ResultsFallbackRunnable implements Runnable {

    ResultsFallbackRunnable (final SpeechRecognitionListener anOwner ) {
        owner = anOwner;
    }

    final SpeechRecognitionListener owner;

    @Override
    public void run() {
        owner.activity.updateCallUi();
        owner.activity.showAnimation(false);
        owner.activity.setMyButtonState(ButtonState.NONE);
    }
}
