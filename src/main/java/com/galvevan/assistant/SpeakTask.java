/*
 * Creates a player wired to this task's callback, stores it on the VoiceManager and starts
 * streaming the text; null and state errors are only logged.
 */
package com.galvevan.assistant;

import com.almedor.MobilAsistan.util.Logger;

class SpeakTask implements Runnable{

	final VoiceManager voice;
	final String text;
	SpeakTask(VoiceManager voice, String phrase) {
		this.voice = voice;
		this.text = phrase;
	}
	
	@Override
	public void run() {
		try {
			voice.player = new AudioStreamPlayer(new SpeakPlaybackCallback(this));
			voice.player.play(text);

		} catch (NullPointerException | IllegalStateException  e) {
			Logger.logTagged("Null or state", "ex : "+e.getMessage());
		}

	}
}
