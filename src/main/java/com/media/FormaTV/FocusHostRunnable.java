package com.media.FormaTV;

class FocusHostRunnable implements Runnable{
    final FocusHost host;
    FocusHostRunnable(FocusHost host)
                                                                       {
      this.host = host;
    }
    
    public void run() {
      this.host.focusView.requestFocus();
    }
  }
