/*
 * When run, focuses the EPG list of the activity held by its HandlerPostRunnable.
 */
package com.media.FormaTV;

class EpgFocusRequest implements Runnable {
	final HandlerPostRunnable owner;

	EpgFocusRequest(HandlerPostRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ChannelsActivity.getEpgList(this.owner.activity).requestFocus();
	}
}
