/*
 * Timer task that dismisses the holder's current dialog, if there is one, and then cancels the
 * timer that ran it.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;
import java.util.TimerTask;

class DismissTask extends TimerTask {
    final ChannelSwitchCallback callback;
    final DialogHolder dialogSource;
    final Timer timer;
    
    DismissTask(ChannelSwitchCallback callback, DialogHolder dialogSource, Timer timer)
                                               {
      this.callback = callback;
      this.dialogSource = dialogSource;
      this.timer = timer;
    }

    @Override
    public void run() {
      // getDialog is read at run time, so whatever dialog the holder has at that moment is the one
      // dismissed.
      if (this.dialogSource.getDialog() != null) {
        this.dialogSource.getDialog().dismiss();
      }
      // A cancelled Timer accepts no further tasks.
      this.timer.cancel();
    }
  }
