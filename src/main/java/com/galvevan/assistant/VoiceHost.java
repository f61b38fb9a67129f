/*
 * Operations a hosting screen provides to the voice layer: announce listener registration, text
 * display, confirmations, contact picking, response routing, recognition control, and busy,
 * playing, listening and button-state queries.
 */
package com.galvevan.assistant;

import android.content.Context;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;

import org.json.JSONArray;
import org.json.JSONObject;

public interface VoiceHost {
	void addAnnounceListener(AnounceListener listener);

	void dispatchEvent(Object  event);
	
	void confirmOperation(String text, String method, JSONArray inputs);
	
	void pickContact(String text, JSONObject node, String contactName, boolean multiple);

	boolean processResponse(boolean waitMessage, String text, String method, JSONArray inputs, JSONObject node);

	void removeAnnounceListener(AnounceListener listener);

	void displayText(String text);

	void showRecognizedText(String text);
	
	Context getContext();

	void onConnectionTimeout();

	void endSession();

	void startRecognition();

	void onReadyForSpeech();

	void onRecognitionEnded();

	boolean isBusy();

	/**
	 * SpeakPlaybackCallback stops the speech when this reports a recording-related state.
	 */
	ButtonState getState();

	boolean isPlaying();

	boolean isListening();

}
