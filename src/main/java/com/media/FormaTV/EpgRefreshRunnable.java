/*
 * Runnable that moves the EPG list focus work onto the stored Handler's thread by posting an
 * EpgListFocusRunnable built around this object.
 */
package com.media.FormaTV;

import android.os.Handler;

class EpgRefreshRunnable implements Runnable {
    
    final EPGListView view;
    
    final Handler handler;
    
    EpgRefreshRunnable(EPGListView view, Handler handler)
                                               {
      this.view = view;
      this.handler = handler;
    }
    
    public void run() {
      this.handler.post(new EpgListFocusRunnable(this));
    }
  }
