/*
 * Fetches speech for the text over HTTP and streams it into the owner's AudioTrack as 16-bit mono
 * PCM at 8000 Hz, read as big-endian shorts. Reads come in chunks of N samples. The first three
 * full chunks are held back and written together, and later chunks are written as they arrive. The
 * last, short chunk sets the notification marker at the end of the audio, which
 * PlaybackMarkerListener turns into onPlaybackStopped, and it also sets playing. Connection and
 * track failures report onPlaybackStopped directly.
 */
package com.galvevan.assistant;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.almedor.MobilAsistan.ServerConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class TtsStreamTask implements Runnable {
	final AudioStreamPlayer owner;
	final String text;
	
	TtsStreamTask(AudioStreamPlayer player, String text) {
		owner = player;
		this.text = text;
	}
	
	public void run() {
	  HttpURLConnection conn = null;
	  try {
	    // The text is UTF-8 URL-encoded, appended to the TTS prefix and passed through
	    // ServerConfig.url.
	    URL url = new URL(ServerConfig.url(VoiceConfig.ttsUrlPrefix+URLEncoder.encode(text, "UTF-8")));
	    conn = (HttpURLConnection) url.openConnection();
	    conn.setDoInput(true);
	    
	    DataInputStream audioStream = new DataInputStream(conn.getInputStream());
	    // N comes from the platform's minimum buffer for this format and is also given as the
	    // track's buffer size.
	    short[] audioData = new short[AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)];
	    this.owner.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioData.length, AudioTrack.MODE_STREAM);
	    
	    this.owner.audioTrack.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));
	    this.owner.audioTrack.play();
	    
	    int dataWriteSamples;
	    boolean bLoadingBuffer = true;
	    short[] bufferedData = new short[3* audioData.length];
	    int bufferCount = 0;
	    // The loop ends only by a return after the short chunk or by an exception.
	    while(true) {
	    	
        dataWriteSamples = this.owner.readSamples(audioStream,audioData,audioData.length);
	      bufferCount++;
	      // A short chunk among the first three means the whole text has arrived, so everything
	      // buffered is written at once and the marker is set at its end.
	      if (bufferCount < 4){
	      	//buffer the first three chunks before playing
	        if(dataWriteSamples == audioData.length){
	          System.arraycopy(audioData, 0, bufferedData, audioData.length * (bufferCount - 1), audioData.length);
	        }else{
	          System.arraycopy(audioData, 0, bufferedData, audioData.length * (bufferCount - 1), dataWriteSamples);
		        if (this.owner.callback != null) this.owner.callback.onReadyToPlay();
		        this.owner.playing = true;
	          // E.g. N = 640 and the second read returns 100: 740 samples are written and the
	          // marker is set at 740.
	          this.owner.audioTrack.write(bufferedData, 0, dataWriteSamples + ((bufferCount - 1) * audioData.length));
	        	this.owner.audioTrack.setNotificationMarkerPosition(dataWriteSamples + ((bufferCount - 1) * audioData.length));
	        	return;
	        }	        
	      }else{
	      	//write and activate listener
	      	if(bLoadingBuffer){
	      		bLoadingBuffer = false;
	      		if (this.owner.callback != null) 
	      			this.owner.callback.onReadyToPlay();	        
	        	// Runs once, on the fourth read: the 3N held samples go out before the fourth
	        	// chunk.
	        	this.owner.audioTrack.write(bufferedData, 0, bufferedData.length);
	        }
	      	// Each full chunk moves the marker to its own start offset. A short chunk is the last
	      	// one, so the marker goes to its end, playing is set and the task ends.
	      	if(dataWriteSamples == audioData.length){
	      		this.owner.audioTrack.setNotificationMarkerPosition(audioData.length*(bufferCount-1));
	      		this.owner.audioTrack.write(audioData, 0, audioData.length);
	      	}else{
            this.owner.playing = true;
	      		// E.g. N = 640 and the sixth read returns 200: the marker goes to 5 × 640 + 200 =
	      		// 3400.
	      		this.owner.audioTrack.setNotificationMarkerPosition((bufferCount-1)*audioData.length + dataWriteSamples);
	      		this.owner.audioTrack.write(audioData, 0, dataWriteSamples);
	      		return;
	      	}
	      }
				  			
	    }
	    
	  } catch (IllegalStateException ex) {
	  	Log.e( "IOX", "ex :" + ex.getMessage());
	  	if (this.owner.callback != null) 
    		this.owner.callback.onPlaybackStopped();
	  } catch (IOException ex) {
	  	Log.e( "IOX", "ex :" + ex.getMessage());
	  	if (this.owner.callback != null) 
    		this.owner.callback.onPlaybackStopped();
	  } finally {
	    // Also runs after the early returns, by which time the audio has already been written to
	    // the track.
	    if (conn != null) {
	      conn.disconnect();
	    }
	  }
		
	}
}
