/*
 * Acts on a mic-button press according to buttonState, after first cancelling any call in
 * progress. WAITING_FOR_RECORD cancels recognition and returns to the greeting when nothing awaits
 * an answer. RECORD stops listening. NONE interrupts a playing announcement and may start a new
 * session through a 150 ms timer task. Any other state is only logged.
 */
package com.almedor.MobilAsistan;

import android.view.View;
import android.widget.LinearLayout;

import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.DialogState;
import com.galvevan.assistant.VoiceManager;

import java.util.Timer;

class StateHandlerTask implements Runnable {

    StateHandlerTask (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        // Runs before the state check, so it happens for every state, including those that are
        // only logged.
        activity.cancelCall();

        if (activity.buttonState == ButtonState.WAITING_FOR_RECORD) {
            Logger.logTagged("[StateHandler]", "Waiting for record");
            activity.speechRecognizer.cancel();
            activity.hideDataLoading("");
            activity.showMicButton(true);
            activity.micButton.setVisibility(View.VISIBLE);
            // The screen is reset only when no question, command or dialog parameter is awaited.
            // Otherwise the pending content stays and the state remains WAITING_FOR_RECORD.
            if ((activity.pendingQuestion == null) && (activity.pendingCommandListener == null) && ApiRequestTask.getState() != DialogState.WAITING_PARAM) {
                activity.showAnimation(false);
                activity.playWelcomeSound();
                // container is looked up again if it is not bound. If the layout has no container,
                // the method returns before the greeting and before the state is reset.
                if (activity.container == null) {
                    activity.container = (LinearLayout) activity.findViewById(R.id.container);
                    if (activity.container == null)
                        return;
                }
                activity.container.removeAllViews();
                activity.showGreeting();
                activity.setMyButtonState(ButtonState.NONE);
            }
        } else if (activity.buttonState == ButtonState.RECORD) {
            // The state becomes NONE before stopListening. If onEndOfSpeech runs after this, it
            // does not switch to BUSY, because it reacts only in RECORD or
            // SPEECH_STOP_INITIALIZED.
            activity.setMyButtonState(ButtonState.NONE);
            Logger.logTagged("[StateHandler]", "On record");
            activity.speechRecognizer.stopListening();
            activity.showMicButton(true);
            activity.micButton.setVisibility(View.VISIBLE);
        } else if (activity.buttonState == ButtonState.NONE) {
            // A press during an announcement stops it. A new session opens only if a parameter,
            // question, command or JSON reply is pending; otherwise the press just silences the
            // voice.
            if (VoiceManager.isVoiceActive()) {
                activity.cancelAnounce(false);
                if ((ApiRequestTask.getState() == DialogState.WAITING_PARAM) || (activity.pendingQuestion != null) || (activity.pendingCommandListener != null) || activity.jsonPending) {
                    // jsonPending is consumed here, so it reopens the mic only once.
                    activity.jsonPending = false;
                    activity.setMyButtonState(ButtonState.SPEECH_START_INITIALIZED);
                    // After 150 ms on a fresh Timer, DelayedHideTask hides the mic on the UI
                    // thread and calls onSpeechStart on the timer thread.
                    new Timer().schedule(new DelayedHideTask(this), 150);
                }
            } else {
                activity.setMyButtonState(ButtonState.SPEECH_START_INITIALIZED);
                // With no voice playing, every press in NONE starts a session after 150 ms through
                // DelayedResetTask.
                new Timer().schedule(new DelayedResetTask(this), 150);
            }
        } else {
            Logger.logTagged("[StateHandler]", "ButtonState : " + activity.buttonState.name());
        }
    }

}
