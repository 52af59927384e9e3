package com.media.FormaTV;

class FocusRequestRunnable2 implements Runnable {

	final GroupsListPoster owner;

	FocusRequestRunnable2(GroupsListPoster ownerParam) {
		owner = ownerParam;
	}

	@Override
	public void run() {
		owner.view.requestFocus();
	}

}
