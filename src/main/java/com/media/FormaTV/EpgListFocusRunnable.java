/*
 * When run, requests focus for the view held by the EpgRefreshRunnable that created it.
 */
package com.media.FormaTV;

class EpgListFocusRunnable implements Runnable
{
    final EpgRefreshRunnable runnable;
    
    EpgListFocusRunnable(final EpgRefreshRunnable runnable) {
        super();
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        this.runnable.view.requestFocus();
    }
}
