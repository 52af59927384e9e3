/*
 * Keeps one channel and a page day in seconds; refresh recomputes that day from the channel's
 * current programme, and the getters feed the page maps.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.Channel;

import java.util.Date;

/**
 * One programme-guide page: the channel whose EPG is shown and the day (in seconds) the page
 * opened on.
 */
class ChannelPager {
	private final Channel channel;
	private long startTime;

	ChannelPager(Channel channel, long startTime) {
		this.channel = channel;
		this.startTime = startTime;
	}

	/** The channel id (its position), the key of the per-channel page maps. */
	int getChannelId() {
		return channel.getPosition();
	}

	/** The day the page opened on, in seconds. */
	long getStartTime() {
		return startTime;
	}

	/** Start of the channel's current programme, the row the page selects. */
	int getProgramId() {
		// Casting the long seconds to int keeps only its low 32 bits.
		return (int) channel.getStartTime();
	}

	/** Moves the page back to the local day of the channel's current programme (now if unknown). */
	void refresh() {
		long millis = channel.getStartTime() * 1000L;
		// A start of zero or less counts as unknown, so a start of 0 becomes the current time and
		// the page opens on today.
		millis = millis <= 0L ? System.currentTimeMillis() : millis;
		startTime = AppUtils.getLocalDayStart(new Date(millis)).getTime() / 1000L;
	}
}
