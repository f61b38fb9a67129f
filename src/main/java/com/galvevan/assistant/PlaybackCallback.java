/*
 * Player events: speech about to be written, and playback ended or failed.
 */
package com.galvevan.assistant;

public interface PlaybackCallback {
	void onReadyToPlay();
	void onPlaybackStopped();	
}
