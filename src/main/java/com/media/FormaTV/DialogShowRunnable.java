/*
 * Runnable that shows a prepared AlertDialog when run, so a caller can pass the show call to a
 * thread or handler that runs it later.
 */
package com.media.FormaTV;

import android.app.AlertDialog;

class DialogShowRunnable implements Runnable
{
    final AlertDialog dialog;
    final ChannelsActivity activity;
    
    DialogShowRunnable(final ChannelsActivity activity, final AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        this.dialog.show();
    }
}
