/*
 * Routes a player's events to its task's VoiceManager. On ready it may take transient audio focus,
 * then either stops the speech while the host records or listens, or registers the announce
 * listener with the host. On stop it ends the speech and resumes the dialog.
 */
package com.galvevan.assistant;

import android.content.Context;
import android.media.AudioManager;

import com.almedor.MobilAsistan.ButtonState;

class SpeakPlaybackCallback implements PlaybackCallback{

	final SpeakTask task;
	SpeakPlaybackCallback(SpeakTask speakTask) {
		this.task = speakTask;
	}
	
	@Override
	public void onReadyToPlay() {
		if (VoiceConfig.host == null) return;
		
		// Returning early skips the focus request and the listener, but the stream task still
		// writes the audio.
		if (VoiceConfig.host.isBusy()) {
			return;
		}

		if (this.task.voice.focusFlags[0]) {
			AudioManager audioManager = (AudioManager) VoiceConfig.host.getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.requestAudioFocus(this.task.voice, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
		

		// while the user is recording, the speech is stopped instead of announced
		ButtonState buttonState = VoiceConfig.host.getState();
    if ((buttonState == ButtonState.WAITING_FOR_RECORD || buttonState == ButtonState.SPEECH_START_INITIALIZED || buttonState == ButtonState.RECORD || VoiceConfig.host.isListening()) && this.task.voice.player != null) {
      this.task.voice.player.stop();
    } else {
      if (this.task.voice.player != null) {
        VoiceConfig.host.addAnnounceListener(this.task.voice.listener);
      }
    }

	}
	
	@Override
	public void onPlaybackStopped() {
		this.task.voice.stopSpeaking(true);
	}
}
