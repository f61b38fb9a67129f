package com.galvevan.assistant;

import android.content.Context;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Host surface the voice classes call back into. VoiceConfig keeps one static instance, and the
 * speech code relies on its context, playback state and recognition controls.
 */
public interface VoiceHost {
	void addAnnounceListener(AnounceListener listener);

	void dispatchEvent(Object  event);
	
	void submitValues(String routeId, String nodeId, JSONArray values);
	
	void sendRequest(String text, JSONObject info, String serviceUrlOverride, boolean appendHistory);

	boolean processResponse(boolean queued, String text, String intent, JSONArray dataArray, JSONObject data);

	void removeAnnounceListener(AnounceListener listener);

	void displayText(String text);

	void notifyError(String message);
	
	Context getContext();

	void startSession();

	void endSession();

	void startRecognition();

	void pauseRecognition();

	void cancelSession();

	boolean isBusy();

	ButtonState getState();

	boolean isPlaying();

	boolean isListening();

}
