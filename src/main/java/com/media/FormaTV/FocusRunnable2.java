package com.media.FormaTV;

class FocusRunnable2 implements Runnable
{
    final EpgRefreshRunnable runnable;
    
    FocusRunnable2(final EpgRefreshRunnable runnable) {
        super();
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        this.runnable.view.requestFocus();
    }
}
