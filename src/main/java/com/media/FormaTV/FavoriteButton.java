/*
 * Image view that carries the Channel it stands for, so a handler can read it back; channel is
 * null until setChannel.
 */
package com.media.FormaTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.media.FormaTV.service.Channel;

public class FavoriteButton extends ImageView {
	private Channel channel = null;
	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}
}
