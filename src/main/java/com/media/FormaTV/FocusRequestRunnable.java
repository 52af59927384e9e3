package com.media.FormaTV;

class FocusRequestRunnable implements Runnable {
	final GroupsDialogHandler owner;
	
	FocusRequestRunnable(GroupsDialogHandler owner) {
		this.owner = owner;
	}
    public void run() {
    	// Request focus
		GroupsDialog.getListView(this.owner.dialog).requestFocus();
    }
}
