/*
 * When run, focuses the list view of the GroupsDialog held by its GroupsPostRunnable.
 */
package com.media.FormaTV;

class GroupsDialogFocusRunnable implements Runnable {
	final GroupsPostRunnable owner;
	
	GroupsDialogFocusRunnable(GroupsPostRunnable owner) {
		this.owner = owner;
	}
    public void run() {
    	// Request focus
		GroupsDialog.getListView(this.owner.dialog).requestFocus();
    }
}
