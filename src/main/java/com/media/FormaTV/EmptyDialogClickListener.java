/*
 * Dialog button listener whose handler is empty, so pressing the button runs no app code.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	
	EmptyDialogClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(DialogInterface dialog, int whichButton) {
    	;
    }
}
