package com.media.FormaTV;

class PostedRunnable implements Runnable {
	final HandlerPostRunnable owner;

	PostedRunnable(HandlerPostRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ChannelsActivity.getEpgList(this.owner.activity).requestFocus();
	}
}
