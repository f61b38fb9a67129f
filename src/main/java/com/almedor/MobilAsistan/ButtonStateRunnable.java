/*
 * Cancels an active or starting speech session according to buttonState. WAITING_FOR_RECORD also
 * hides data loading. SPEECH_START_INITIALIZED and RECORD only reset the state, cancel recognition
 * and show the mic button. Any other state does nothing.
 */
package com.almedor.MobilAsistan;

class ButtonStateRunnable implements Runnable {

    ButtonStateRunnable(final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        switch (activity.buttonState) {
            case WAITING_FOR_RECORD:
                activity.speechRecognizer.cancel();
                activity.hideDataLoading("");
                activity.showMicButton(true);
                activity.setMyButtonState(ButtonState.NONE);
                break;
            case SPEECH_START_INITIALIZED:
            case RECORD:
                activity.setMyButtonState(ButtonState.NONE);
                activity.speechRecognizer.cancel();
                activity.showMicButton(true);
                break;
         }
    }
}
