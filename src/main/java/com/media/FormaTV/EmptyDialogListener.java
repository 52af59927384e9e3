/*
 * Dialog button listener whose click handler does nothing, for buttons that need only the
 * AlertDialog's own dismissal after a click.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final ChannelsActivity activity;
    
    EmptyDialogListener(final ChannelsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
