/*
 * Plays text as speech: play starts a TtsStreamTask thread that fills audioTrack and later sets
 * playing, while callback carries the ready and stopped events out. stop clears callback first, so
 * stream or marker events that arrive afterwards are not reported.
 */
package com.galvevan.assistant;

import android.media.AudioTrack;
import android.os.Build;

import java.io.DataInputStream;
import java.io.IOException;

public class AudioStreamPlayer{
	PlaybackCallback callback;
	AudioTrack audioTrack;
	boolean playing = false;
	
	public AudioStreamPlayer(PlaybackCallback callback) {
		this.callback = callback;
	}
	
  public void play(String text) {
  	Thread speakThread = new Thread(new TtsStreamTask(this, text));
		speakThread.start();
  }
  
  public void stop() {  	
  	callback = null;
  	if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
  		audioTrack.stop();
  		audioTrack.release();
  	}
  }
  
  /**
   * Only API 21 and above change the volume; on older devices the call does nothing.
   */
  public void setVolume(float ratio){
  	if(audioTrack != null)
  		if (Build.VERSION.SDK_INT >= 21) {
  			audioTrack.setVolume(ratio);
  		}
  }
  
  /**
   * Reads big-endian 16-bit samples; end of stream raises EOFException, an IOException, which ends
   * the loop.
   */
  final int readSamples(DataInputStream audioStream, short[] audioData, int audioSize) {
    int samplesRead = 0;
    while (samplesRead < audioSize) {
      try {
        audioData[samplesRead] = audioStream.readShort();
        samplesRead++;
        continue;
      } catch (IOException e) {
        // the failed read still counts as one sample
        samplesRead++;
      }
      break;
    }
    return samplesRead;
  }		
}
