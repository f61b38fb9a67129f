/*
 * Coordinates spoken replies with speech recognition. speak filters by mute and listening state,
 * sets focusFlags and starts a SpeakTask thread that creates the player. When that playback stops,
 * stopSpeaking clears the player, and resumeAfterSpeech uses AssistantState to choose between
 * restarting recognition and speaking a phrase queued by setPending. The current manager and the
 * dialog flags are static fields shared with the host screen.
 */
package com.galvevan.assistant;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.util.Logger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceManager implements AudioManager.OnAudioFocusChangeListener {
		
	/**
	 * Holds one phrase, queued globally with its own manager and flags; a later setPending
	 * overwrites it.
	 */
	protected static VoiceManager pendingManager;
	private static String pendingText;
	private static boolean pendingInterrupt;
	private static boolean pendingFocus;
	boolean[] focusFlags;
	
	protected AudioStreamPlayer player;
	protected AnounceListener listener;

	boolean focusLost = false;
	
	/**
	 * Each new instance becomes the current manager; configuration is initialised only while no
	 * host is set.
	 */
	public VoiceManager(VoiceHost activity) {
		VoiceConfig.voiceManager = this;
		if (VoiceConfig.host == null) {
			VoiceConfig.init(activity);
		}
		
	}

	public VoiceManager(VoiceHost activity, AnounceListener listener) {
		VoiceConfig.voiceManager = this;
		if (VoiceConfig.host == null) {
			VoiceConfig.init(activity);
		}
		this.listener = listener;
	}

	
	/**
	 * Nothing is spoken while listening. With interrupt set and autoResume off, the text
	 * is dropped and autoResume is re-armed. focusFlags holds {request audio focus, restart
	 * recognition afterwards}.
	 */
	public void speak(String text, boolean interrupt, boolean focus) {
		if (MainActivity.instance != null && MainActivity.instance.muted) {
			// Nothing is spoken, but the flow still starts (a screen waiting for its speech shows)
			// and finishes.
			if (listener != null) {
				MainActivity.instance.addAnnounceListener(listener);
				MainActivity.instance.removeAnnounceListener(listener);
			}
			return;
		}
    if (VoiceConfig.recognizerListening) return;
    
    if (interrupt) {
     	if( VoiceConfig.autoResume ) {
     		focusFlags = new boolean[] {focus, true};
     		startPlayback(normalizeText(text));
     	} else {
     		VoiceConfig.autoResume = true;
     	}
     } else {
     	focusFlags = new boolean[] {focus, false};
    	startPlayback(normalizeText(text));
     }
	}
	
	/**
	 * Runs after speech ends. Focus is abandoned only if it was requested, and the announce
	 * listener is removed before the next step is chosen; forceCancelForm stops there.
	 */
	public void resumeAfterSpeech(boolean forceCancelForm, boolean[] focusFlags) {
		if (VoiceConfig.host == null) return;
		
		if (focusFlags[0]) {
			AudioManager audioManager = (AudioManager) VoiceConfig.host.getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.abandonAudioFocus(this);
		}
		
		VoiceConfig.host.removeAnnounceListener(listener);
			
		if (forceCancelForm) return;
				
		boolean needSpeech = false;
		// Recognition restarts at once when the finished speech asked for it and the host is not
		// playing.
		if (focusFlags[1] && !VoiceConfig.host.isPlaying()) {
			VoiceConfig.host.startRecognition();
		} else if (AssistantState.currentNode == null){
			VoiceConfig.dialogState = DialogState.NONE;
		} else if (AssistantState.mode == 0) {
			AssistantState.mode = 1;
			needSpeech = true;
		} else if (AssistantState.mode == 3) {
			AssistantState.reset();
			needSpeech = true;
		} else if (AssistantState.mode == 4) {
			AssistantState.reset();
			needSpeech = true;
		} else if (AssistantState.mode == 5) {
			AssistantState.reset();
			needSpeech = VoiceManager.pendingManager != null;
		}	else if (AssistantState.mode == 6 || AssistantState.mode == 7) {
			AssistantState.reset();
			needSpeech = true;
		} else if (!VoiceConfig.host.isPlaying() ) {
			if (!VoiceConfig.recognizerListening) 
				VoiceConfig.host.startRecognition();
			else
				needSpeech = true;
		}

		// The queued phrase is used once and cleared before speak, so a nested resume
		// cannot replay it. While the recognizer listens speak drops it, so it stays queued.
		if (needSpeech && VoiceManager.pendingManager != null && !VoiceConfig.recognizerListening) {
				VoiceConfig.voiceManager = VoiceManager.pendingManager;
				VoiceManager.pendingManager = null;
				VoiceConfig.voiceManager.speak(pendingText, pendingInterrupt, pendingFocus);
		}						
	}
	
	/**
	 * True while the current manager holds a player, from SpeakTask until stopSpeaking clears it.
	 */
	public static boolean isVoiceActive() {
		return VoiceConfig.voiceManager != null ? VoiceConfig.voiceManager.isPlayerActive() : false;
	}
	
	public boolean isPlayerActive() {
		return player != null;
	}
	
	/**
	 * The player is cleared before resuming, so a phrase spoken from resumeAfterSpeech can install
	 * its own. With resume false, as on focus loss, focus and the announce listener are left as
	 * they are.
	 */
	public void stopSpeaking(boolean resume) {
		if (player != null) {
			
			try {
				
				player.stop();
		
			} catch (NullPointerException | IllegalStateException e) {
				Logger.logMessage("Null pointer on voice#stop");
			}
			
			player = null;
			if (resume) {
				resumeAfterSpeech(false, focusFlags);
			}

		}
	}
	
	public static void pauseVoice() {
		if (VoiceConfig.voiceManager != null) VoiceConfig.voiceManager.duckVolume();		
	}
	
	public static void resumeVoice() {
		if (VoiceConfig.voiceManager != null) VoiceConfig.voiceManager.restoreVolume();		
	}
	
	/**
	 * Zero volume keeps the track running, so restoreVolume makes it audible again at its current
	 * position; below API 21 neither call changes anything.
	 */
	public void duckVolume() {
		if (player != null) player.setVolume(0.0f);		
	}
	
	public void restoreVolume() {
		if (player != null) player.setVolume(1.0f);
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) { // any loss of focus stops the speech
			Log.i("AudioFocusChange", "focus change : "+focusChange);
			focusLost = true;
			stopSpeaking(false);
		}		
	}
	
	public static void setPending(VoiceManager vm, String phrase, boolean interrupt, boolean focus) {
		VoiceManager.pendingManager = vm;
		pendingText = phrase;
		pendingInterrupt = interrupt;
		pendingFocus = focus;	
	}

	/**
	 * While the host is playing, nothing new starts and resumeAfterSpeech runs at once with the
	 * flags speak just set.
	 */
	private void startPlayback(String text) {
		if ( VoiceConfig.host != null && VoiceConfig.host.isPlaying() ) {
			resumeAfterSpeech(false, focusFlags);
		} else {
			Thread speakThread = new Thread(new SpeakTask(this, text));
			speakThread.start();
		}
	}
	
	/**
	 * A 10-digit number starting with 5, with any leading zeros, is split into groups:
	 * "05321234567" becomes "0532 123 45 67".
	 */
	public static String normalizeText(String txt){
		
    Pattern p0 = Pattern.compile("((0)*5[0-9]{9})");
    Matcher m0 = p0.matcher(txt);
    while(m0.find()){
    	String ms = m0.group();
    	String ms0 = ms.substring(0, ms.length() - 7);
    	String ms1 = ms.substring(ms.length() - 7, ms.length() - 4);
      String ms2 = ms.substring(ms.length() - 4, ms.length() - 2);
      String ms3 = ms.substring(ms.length() - 2, ms.length());
      txt = txt.replace(ms, ms0 + " " + ms1 + " " + ms2 + " " + ms3);
    }

	  
	  //check to remove disambiguation
    if (txt.contains(">>")) {
    	String[] txts = txt.split(">>");
    	txt = txts[0];
    }

	  // Turkish lowercasing maps "I" to dotless "ı" and "İ" to "i".
	  txt = txt.toLowerCase((new Locale("TR", "tr")));

	  // These replacements run after lowercasing, so only lowercase forms need to match.
	  txt = txt.replace("facebook", "feysbuk");
	  txt = txt.replace("twitter", "tivitır");
	  return txt;
	}
}
