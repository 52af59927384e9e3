/*
 * Runnable that shows a prepared AlertDialog when run, so a caller can hand the show call to a
 * thread or handler that runs it later.
 */
package com.media.FormaTV;

import android.app.AlertDialog;

class AlertShowRunnable implements Runnable
{
    final AlertDialog alert;
    final ChannelsActivity activity;
    
    AlertShowRunnable(final ChannelsActivity activity, final AlertDialog alert) {
        super();
        this.activity = activity;
        this.alert = alert;
    }
    
    @Override
    public void run() {
        this.alert.show();
    }
}
