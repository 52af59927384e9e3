/*
 * Orders channels by ascending getNumber(), returning -1, 0 or 1; numbers 3 and 7 give -1, equal
 * numbers give 0.
 */
package com.media.FormaTV.service;

import java.util.Comparator;

class ChannelComparator implements Comparator<Channel> {
	final ChannelGroup owner;
	
	ChannelComparator(ChannelGroup channelGroup) {
		owner = channelGroup;
	}

	public int compare(Channel a, Channel b) {
		int res = 0;

		if (a.getNumber() == b.getNumber()) {
			res = 0;
		} else if (a.getNumber() < b.getNumber()) {
			res = -1;
		} else {
			res = 1;
		}

		return res;
	}
}
