/*
 * When run, moves focus to the view held by its PostViewRunnable.
 */
package com.media.FormaTV;

class ChannelsFocusRequest implements Runnable {
	final PostViewRunnable owner;

	ChannelsFocusRequest(PostViewRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.view.requestFocus();
	}
}
