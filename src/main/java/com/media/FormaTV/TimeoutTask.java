package com.media.FormaTV;

import java.util.Timer;
import java.util.TimerTask;

import com.media.FormaTV.service.DialogHolder;

class TimeoutTask extends TimerTask {
	final AspectRatioDialog activityHolder;
	final DialogHolder dialogHolder;
	final Timer timer;
	final int delay;
	
    TimeoutTask(AspectRatioDialog activityHolder, DialogHolder dialogHolder, Timer timer, int delay) {
    	this.activityHolder = activityHolder;
    	this.dialogHolder = dialogHolder;
    	this.timer = timer;
    	this.delay = delay;
    }
	
	public void run() {
		if(this.dialogHolder.getDialog() != null)
			this.dialogHolder.getDialog().dismiss();
		this.timer.cancel();
		
		this.activityHolder.activity.runOnUiThread(new ChannelShowRunnable(this));
	}
}
