/*
 * When run, requests focus for the view held by its GroupsListPoster.
 */
package com.media.FormaTV;

class GroupsListFocusRunnable implements Runnable {

	final GroupsListPoster owner;

	GroupsListFocusRunnable(GroupsListPoster ownerParam) {
		owner = ownerParam;
	}

	@Override
	public void run() {
		owner.view.requestFocus();
	}

}
