package com.media.FormaTV;

/**
 * Gives the focus back to the channel list when the channel options popup closes.
 */
class ChannelOptionsDismissListener implements OnDoneCallback {
	final ChannelsActivity activity;

	ChannelOptionsDismissListener(ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// The list is reached through ChannelsActivity's static accessor, and requestFocus has to
		// run on the UI thread while the activity exists.
		ChannelsActivity.getChannelListView(this.activity).requestFocus();
	}
}
