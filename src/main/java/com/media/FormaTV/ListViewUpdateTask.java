package com.media.FormaTV;

class ListViewUpdateTask implements Runnable {
	final PostViewRunnable owner;

	ListViewUpdateTask(PostViewRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.view.requestFocus();
	}
}
