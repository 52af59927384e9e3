/*
 * When run, possibly on another thread, posts an EpgFocusRequest built from this object to the
 * given Handler, so the request runs on that handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class HandlerPostRunnable implements Runnable {
	final ChannelsActivity activity;
	final Handler handler;

	@Override
    public void run() {
		handler.post(new EpgFocusRequest(this));
    }
	
	HandlerPostRunnable(ChannelsActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
}
