/*
 * Runnable that requests focus on the host's focusView. Because it touches a view, it has to run
 * on the UI thread.
 */
package com.media.FormaTV;

class FocusHostRunnable implements Runnable{
    final VideoDetailsFocusPoster host;
    FocusHostRunnable(VideoDetailsFocusPoster host)
                                                                       {
      this.host = host;
    }
    
    public void run() {
      this.host.focusView.requestFocus();
    }
  }
