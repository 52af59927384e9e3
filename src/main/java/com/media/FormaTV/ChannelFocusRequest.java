package com.media.FormaTV;

/**
 * Requests focus on the channel list
 */
class ChannelFocusRequest implements Runnable {
    final ChannelsHolder owner;

    ChannelFocusRequest(ChannelsHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChannelsActivity.getChannelListView(owner.activity).requestFocus();
    }
}
