/*
 * When run, moves focus to the owner activity's EPG list.
 */
package com.media.FormaTV;

class DeferredFocusRunnable implements Runnable {
	final ActivityPostRunnable owner;
	
	DeferredFocusRunnable(ActivityPostRunnable owner) {
		this.owner = owner;
	}
    public void run() {
    	// Request focus
		ChannelsActivity.getEpgList(this.owner.activity).requestFocus();
    }
}
