/*
 * When run, posts a DelayedPlayback for the same activity, player and position to run 400 ms
 * later, on a Handler bound to the current thread's looper.
 */
package com.media.FormaTV;

import android.media.MediaPlayer;
import android.os.Handler;

class DelayedPlayRunnable implements Runnable {

	final ChannelsActivity activity;
	final MediaPlayer player;
	final int position;

	DelayedPlayRunnable(ChannelsActivity channelsActivity, MediaPlayer mediaPlayer, int index) {
		this.activity = channelsActivity;
		this.player = mediaPlayer;
		this.position = index;
	}

	@Override
	public void run() {
		Handler handler = new Handler();
		handler.postDelayed(new DelayedPlayback(activity, player, position), 400L);
	}
}
