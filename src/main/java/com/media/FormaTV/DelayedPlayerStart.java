/*
 * Runnable that, when run, schedules a DelayedPlayback for the stored player 400 ms later.
 */
package com.media.FormaTV;

import android.media.MediaPlayer;
import android.os.Handler;

class DelayedPlayerStart implements Runnable {
  final ChannelsActivity activity;

  final MediaPlayer player;

  DelayedPlayerStart(ChannelsActivity activity, MediaPlayer player) {
    this.activity = activity;
    this.player = player;
  }

  public void run() {
    // The Handler binds to the looper of the thread calling run, so that thread must have one. The
    // chosen audio track is read now, not at construction.
    new Handler().postDelayed(new DelayedPlayback(this.activity, this.player, ChannelsActivity.getChosenAudioTrack(this.activity)),
        400);
  }
}
