package com.media.FormaTV;

import android.app.AlertDialog;

class DialogShowTask implements Runnable {

	final ChannelsActivity activity;
	final AlertDialog dialog;
	

	@Override
	public void run() {
		dialog.show();
	}

	DialogShowTask(ChannelsActivity location, AlertDialog constructor) {
		activity = location;
		dialog = constructor;
	}
}
