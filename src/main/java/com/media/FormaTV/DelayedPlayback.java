/*
 * Captures an activity, a player and a track, so selectAudioTrack can be posted as a Runnable and
 * later run with the same arguments.
 */
package com.media.FormaTV;

import android.media.MediaPlayer;

class DelayedPlayback implements Runnable {
	final ChannelsActivity activity;
	final MediaPlayer player;
	final int track;

	DelayedPlayback(ChannelsActivity activity, MediaPlayer player, int track) {
		this.activity = activity;
		this.player = player;
		this.track = track;
	}

	@Override
	public void run() {
		ChannelsActivity.selectAudioTrack(activity, player, track);
	}
}
