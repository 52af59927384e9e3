/*
 * When it fires on the timer thread, this task dismisses the held dialog if there is one and
 * cancels its timer so no further tasks run. It then posts an AspectModeRunnable to the activity's
 * UI thread.
 */
package com.media.FormaTV;

import java.util.Timer;
import java.util.TimerTask;

import com.media.FormaTV.service.DialogHolder;

class TimeoutTask extends TimerTask {
	final AspectRatioDialog aspectDialog;
	final DialogHolder dialogHolder;
	final Timer timer;
	final int mode;
	
    TimeoutTask(AspectRatioDialog aspectDialog, DialogHolder dialogHolder, Timer timer, int mode) {
    	this.aspectDialog = aspectDialog;
    	this.dialogHolder = dialogHolder;
    	this.timer = timer;
    	this.mode = mode;
    }
	
	public void run() {
		if(this.dialogHolder.getDialog() != null)
			this.dialogHolder.getDialog().dismiss();
		this.timer.cancel();
		
		this.aspectDialog.activity.runOnUiThread(new AspectModeRunnable(this));
	}
}
