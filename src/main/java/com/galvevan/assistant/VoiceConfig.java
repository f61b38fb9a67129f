package com.galvevan.assistant;

import android.content.Context;
import android.speech.SpeechRecognizer;

import java.util.Map;

/**
 * All fields are static and shared between the host and the playback threads.
 */
public class VoiceConfig {

	// configuration
	public static String serverUrl = "http://assistant-test.example";
	
	protected static String appId = "YOUR_APP_ID";
	protected static String appVersion = "11";	
	protected static String ttsUrlPrefix = "http://tts-gateway.example/TTSStreamService/Default.aspx?token=YOUR_TTS_TOKEN&text=";
	
	protected static boolean ttsEnabled = false;
	protected static ResponseRouter responseRouter = null;
	
	// assistant specific fields fields
	protected static VoiceHost host = null;
	protected static Context context;				
	protected static VoiceManager voiceManager;
	
	protected static SpeechRecognizer recognizer;
	protected static DialogState dialogState = DialogState.NONE;
	
	protected static String unknownContactName;
	protected static String ambiguousContactName;

	protected static boolean recognizerListening = false;

	protected static boolean autoResume = true;
	protected static String languageCode = "tr";
	protected static String localeTag = "tr_TR";
	protected static Map<String,String[]> localeMap = null;
	
	/**
	 * A null host leaves host and context as they were. The router is replaced on every call,
	 * but the locale map is built only once.
	 */
	protected static void init(VoiceHost activity) {
		if (activity != null) {
			VoiceConfig.host = activity;
			VoiceConfig.context = activity.getContext();
		
		}
		
		
		VoiceConfig.responseRouter = new ResponseRouter();
		VoiceJsonUtils.initLocales();
	}
}
