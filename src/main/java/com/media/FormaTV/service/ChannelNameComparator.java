/*
 * Orders channels by display name ignoring case, so "abc" sorts before "ABD".
 */
package com.media.FormaTV.service;

import java.util.Comparator;

class ChannelNameComparator implements Comparator<Channel>
{
	@Override
	public int compare(Channel c1, Channel c2)
	{
		String name2 = c2.getDisplayName();
		String name1 = c1.getDisplayName();
		return name1.compareToIgnoreCase(name2);
	}
}
