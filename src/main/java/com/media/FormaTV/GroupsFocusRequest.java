package com.media.FormaTV;

/**
 * Requests focus on the owner's groups list
 */
class GroupsFocusRequest implements Runnable {
    final GroupsFocusPoster owner;

    GroupsFocusRequest(GroupsFocusPoster owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.groupsList.requestFocus();
    }
}
