/*
 * Handler callback that finishes a seek when it receives message 1. It returns false for every
 * other message so the handler processes those itself.
 */
package com.media.FormaTV;

import android.os.Handler;
import android.os.Message;

class PeriodicUpdateCallback implements Handler.Callback {
    
    final ChannelsActivity activity;
    
    PeriodicUpdateCallback(ChannelsActivity activity)
                                               {
      this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        // Clears the seeking flag and restarts the playback ticker one second later if it exists.
        // It then commits the pending seek as the offset, zeroes the pending seek and last-seek
        // time, and syncs the playback time. The offset must be set before the pending value is
        // zeroed, or it would be lost.
        case 1: 
          ChannelsActivity.setSeeking(this.activity, false);
          if (ChannelsActivity.getPlaybackTicker(this.activity) != null) {
            ChannelsActivity.getHandler(this.activity).postDelayed(ChannelsActivity.getPlaybackTicker(this.activity), 1000);
          }
          ChannelsActivity.setSeekOffset(this.activity, ChannelsActivity.getPendingSeek(this.activity));
          ChannelsActivity.setLastSeekTime(this.activity, 0);
          ChannelsActivity.setPendingSeek(this.activity, 0);
          ChannelsActivity.syncPlaybackTimeFor(this.activity);
          return true;
        default: 
          return false;
      }
    }
  }
