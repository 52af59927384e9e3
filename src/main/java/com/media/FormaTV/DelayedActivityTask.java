/*
 * When run, gives focus to the grid view of the activity held by its DelayedPostRunnable.
 */
package com.media.FormaTV;

class DelayedActivityTask implements Runnable {
	final DelayedPostRunnable owner;

	DelayedActivityTask(DelayedPostRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ChannelsActivity.getGridView(this.owner.activity).requestFocus();
	}
}
