package com.media.FormaTV;

class FocusHostRunnable implements Runnable{
    final PostRefreshTask host;
    FocusHostRunnable(PostRefreshTask host)
                                                                       {
      this.host = host;
    }
    
    public void run() {
      this.host.focusView.requestFocus();
    }
  }
