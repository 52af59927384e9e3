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
        case 1: 
          ChannelsActivity.setInputActive(this.activity, false);
          if (ChannelsActivity.getUpdateRunnable(this.activity) != null) {
            ChannelsActivity.getHandler(this.activity).postDelayed(ChannelsActivity.getUpdateRunnable(this.activity), 1000);
          }
          ChannelsActivity.setCurrentInput(this.activity, ChannelsActivity.getPendingInput(this.activity));
          ChannelsActivity.setInputStartTime(this.activity, 0);
          ChannelsActivity.setInputLength(this.activity, 0);
          ChannelsActivity.applyInput(this.activity);
          return true;
        default: 
          return false;
      }
    }
  }
