package com.media.FormaTV;

class FocusRequestRunnable implements Runnable {
	final GroupsPostRunnable owner;
	
	FocusRequestRunnable(GroupsPostRunnable owner) {
		this.owner = owner;
	}
    public void run() {
    	// Request focus
		GroupsDialog.getListView(this.owner.dialog).requestFocus();
    }
}
