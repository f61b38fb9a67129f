package com.almedor.MobilAsistan;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.almedor.MobilAsistan.util.Logger;

import java.util.List;

/**
 * Drives buttonState from recognizer callbacks: RECORD on speech begin, BUSY at speech end, NONE
 * on results.
 */
class SpeechRecognitionListener implements RecognitionListener {
    SpeechRecognitionListener (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // listening marks an active session. onError acts only while it is set, except for
        // server errors.
        activity.listening = true;
        activity.hideLoadingIndicator();
    }

    @Override
    public void onBeginningOfSpeech() {
        activity.setMyButtonState(ButtonState.RECORD);
    }

    @Override
    public void onRmsChanged(float v) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {
        // End of speech counts only while recording or stopping. Otherwise the state is left as
        // is.
        if ((activity.buttonState == ButtonState.RECORD) || (activity.buttonState == ButtonState.SPEECH_STOP_INITIALIZED)) {
            activity.setMyButtonState(ButtonState.BUSY);
            activity.runOnUiThread(new EndOfSpeechRunnable(this));
        }

    }

    @Override
    public void onError(int errorCode) {
        // Server errors are handled even before the recognizer reported ready
        if (activity.listening || errorCode == SpeechRecognizer.ERROR_SERVER) {
            // The mic button is restored before the error is handled, and listening is cleared
            // last.
            activity.showMicButton(false);
            if (activity.micButton != null)
                activity.micButton.setVisibility(View.VISIBLE);
            activity.handleSpeechError(errorCode);
            activity.listening = false;
        } else {
            Logger.logTagged("WTF", "This should not happen here! ErrorCode: " + errorCode);
        }
    }

    @Override
    public void onResults(Bundle results) {
        activity.setMyButtonState(ButtonState.NONE);
        // The session ends before the input is handed on: a screen waiting for a spoken reply
        // answers at once, and its speech must not be taken for speech over the user's.
        activity.listening = false;
        // Without recognition results, the call UI is reset on the UI thread instead.
        if (results != null && results.containsKey(SpeechRecognizer.RESULTS_RECOGNITION)) {
            List<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            new HelpCloseRunnable(new DelayedHelpCloseRunnable(activity, 0)).run();
            activity.processInput(matches.get(0));
        } else {
            activity.runOnUiThread(new ResultsFallbackRunnable(this));
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

}
