package com.media.FormaTV.service;

import java.util.Comparator;

class ChannelNameComparator implements Comparator<Channel>
{
	@Override
	public int compare(Channel c1, Channel c2)
	{
		String url2 = c2.getStreamUrl();
		String url1 = c1.getStreamUrl();
		return url1.compareToIgnoreCase(url2);
	}
}
