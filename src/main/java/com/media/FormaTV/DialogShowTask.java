/*
 * Runnable that shows the given AlertDialog when run, so showing can be deferred by posting it to
 * a queue.
 */
package com.media.FormaTV;

import android.app.AlertDialog;

class DialogShowTask implements Runnable {

	final ChannelsActivity activity;
	final AlertDialog dialog;
	

	@Override
	public void run() {
		dialog.show();
	}

	DialogShowTask(ChannelsActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
