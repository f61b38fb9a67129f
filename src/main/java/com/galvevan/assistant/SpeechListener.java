/*
 * Handles speech-recognizer callbacks: readiness and results go to VoiceConfig.host, and errors
 * decide whether a short message is spoken through a new VoiceManager. onReadyForSpeech sets
 * recognizerListening and zeroes the timeout counter used by onError, so the timeout message plays
 * at most once between two onReadyForSpeech calls. The static helpers reset the dialog and stop
 * the shared VoiceManager.
 */
package com.galvevan.assistant;

import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

/**
 * Recognition callbacks. Both errors and results first tell the host recognition ended and clear
 * recognizerListening.
 */
public class SpeechListener implements RecognitionListener {

    private AudioManager audioManager;
    /**
     * Speech timeouts since the last onReadyForSpeech; only the first one speaks a message.
     */
    private int timeoutCount;

    public SpeechListener(){

    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d("RecognitionListener", "onBeginningOfSpeech");
    }

    @Override
    public void onBufferReceived(byte[] arg0) {
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("RecognitionListener", "onEndOfSpeech");
    }

    @Override
    public void onError(int errorCode) {

        boolean speakMessage = false;
        String output = null;

        VoiceConfig.host.onRecognitionEnded();

        VoiceConfig.recognizerListening = false;
        Log.d("RecognitionListener", "onError"+ errorCode);

        // A busy recognizer is cancelled, destroyed and removed from VoiceConfig without a
        // message; codes not listed below are silent too.
        if (errorCode == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
            VoiceConfig.recognizer.cancel();
            VoiceConfig.recognizer.destroy();
            VoiceConfig.recognizer = null;
        } else if (errorCode == SpeechRecognizer.ERROR_NETWORK || errorCode == SpeechRecognizer.ERROR_SERVER) {
            speakMessage = true;
            output = "Sizi duyamadım";
        } else if (errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            if (timeoutCount == 0) {
                speakMessage = true;
                output = "Sizi duyamadım";
            }
            timeoutCount++;
        } else if (errorCode == SpeechRecognizer.ERROR_NO_MATCH) {
            speakMessage = true;
            output = "Sizi anlayamadım";
        }

        // Audio focus is given up in both branches whenever an AudioManager is held.
        if (speakMessage) {
            if (audioManager != null) audioManager.abandonAudioFocus(null);
            VoiceManager manager = new VoiceManager(null);
            manager.speak(output,true,true);
        } else {
            if (audioManager != null) audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle arg1) {
        Log.d("RecognitionListener", "onEvent:" + eventType);
    }

    @Override
    public void onPartialResults(Bundle arg0) {
        Log.d("RecognitionListener", "onPartialResults");
    }

    @Override
    public void onReadyForSpeech(Bundle arg0) {
        Log.d("RecognitionListener", "onReadyForSpeech");
        timeoutCount = 0;
        VoiceConfig.host.onReadyForSpeech();
        VoiceConfig.recognizerListening = true;
    }

    @Override
    public void onResults(Bundle results) {

        VoiceConfig.recognizerListening = false;
        VoiceConfig.host.onRecognitionEnded();

        ArrayList<String> hypotheses = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first hypothesis is shown; a null or empty list shows nothing.
        if (hypotheses != null) {
            if(hypotheses.size() > 0) {
                String speech = hypotheses.get(0);
                Log.d("RecognitionListener", "Result : " + speech);
                VoiceConfig.host.showRecognizedText(speech);

            }
        }
    }

    @Override
    public void onRmsChanged(float arg0) {

    }

    /**
     * Unlike ApiRequestTask.cancelCurrent, this does not interrupt a running request.
     */
    public static void resetDialog(){
        AssistantState.reset();
        VoiceConfig.dialogState = DialogState.NONE;
    }

    /**
     * Does nothing until VoiceConfig.voiceManager is set.
     */
    public static void stopSpeaking(boolean resume){
        if (VoiceConfig.voiceManager != null){
            VoiceConfig.voiceManager.stopSpeaking(resume);
        }
    }
}
