package com.media.FormaTV;

import android.os.Handler;

class HandlerPostRunnable implements Runnable {
	final ChannelsActivity activity;
	final Handler handler;

	@Override
    public void run() {
		handler.post(new EpgFocusRequest(this));
    }
	
	HandlerPostRunnable(ChannelsActivity location, Handler constructor) {
		activity = location;
		handler = constructor;
	}
	
}
