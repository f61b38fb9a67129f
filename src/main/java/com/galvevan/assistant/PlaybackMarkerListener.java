/*
 * Turns the track's marker event into onPlaybackStopped once the stream task has set playing and
 * while the player keeps its callback; periodic updates are ignored.
 */
package com.galvevan.assistant;

import android.media.AudioTrack;

class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final TtsStreamTask task;
	PlaybackMarkerListener(TtsStreamTask task) {
		this.task = task;
	}

	@Override
	public void onMarkerReached(AudioTrack arg0) {
		if (this.task.owner.playing && this.task.owner.callback != null) this.task.owner.callback.onPlaybackStopped();
	}

	@Override
	public void onPeriodicNotification(AudioTrack arg0) {
		
	}
}
