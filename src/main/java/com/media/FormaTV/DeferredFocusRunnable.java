package com.media.FormaTV;

class DeferredFocusRunnable implements Runnable {
	final ChannelsActivityCallback owner;
	
	DeferredFocusRunnable(ChannelsActivityCallback owner) {
		this.owner = owner;
	}
    public void run() {
    	// Request focus
		ChannelsActivity.getFocusTarget(this.owner.activity).requestFocus();
    }
}
