/*
 * Runnable that, when run, asks the channel list view of the owner's activity, fetched through
 * ChannelsActivity, to take focus.
 */
package com.media.FormaTV;

/**
 * Requests focus on the channel list
 */
class ChannelFocusRequest implements Runnable {
    final PostActivityRunnable owner;

    ChannelFocusRequest(PostActivityRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChannelsActivity.getChannelListView(owner.activity).requestFocus();
    }
}
