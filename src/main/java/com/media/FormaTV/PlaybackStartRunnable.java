/*
 * When run, schedules a DelayedPlayback for the player with the activity's chosen audio track, 400
 * ms later on a new Handler.
 */
package com.media.FormaTV;

import android.media.MediaPlayer;
import android.os.Handler;

class PlaybackStartRunnable implements Runnable {
	final ChannelsActivity activity;
	final MediaPlayer player;
	@Override
	public void run(){
		// new Handler() binds to the calling thread's Looper, so run must execute on a looper
		// thread such as the main thread.
		new Handler().postDelayed(new DelayedPlayback(activity, player, ChannelsActivity.getChosenAudioTrack(activity)), 400L);
	}
	PlaybackStartRunnable(ChannelsActivity channelsActivity , MediaPlayer mediaPlayer){
		activity = channelsActivity;
		player = mediaPlayer;
	}
}
