/*
 * Maps the action id of the picked popup item to one ChannelsActivity operation on the channel
 * this object was made for.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.Channel;

/**
 * Runs the action picked in the channel options popup.
 */
class ChannelRegistry implements SelectionCallback {
	final ChannelsActivity activity;
	final Channel channel;

	ChannelRegistry(ChannelsActivity activity, Channel channel) {
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onSelected(ActionPopupMenu menu, int index, int actionId) {
		// 1 toggles the channel favourite, 2 shows programme info, 3 toggles the programme
		// favourite and 4 plays; any other id is ignored, and so are menu and index.
		switch (actionId) {
			case 1:
				ChannelsActivity.toggleFavoriteFor(this.activity, this.channel);
				break;
			case 2:
				ChannelsActivity.showProgramInfoFor(this.activity, this.channel);
				break;
			case 3:
				ChannelsActivity.toggleProgramFavoriteFor(this.activity, this.channel);
				break;
			case 4:
				ChannelsActivity.playChannel(this.activity, this.channel);
				break;
			default:
				break;
		}
	}
}
