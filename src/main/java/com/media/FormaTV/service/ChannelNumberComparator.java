/*
 * Orders channels by ascending number, for example 3 before 7, and equal numbers compare as 0; the
 * inner >= only ever sees unequal values.
 */
package com.media.FormaTV.service;

import java.util.Comparator;

class ChannelNumberComparator implements Comparator<Channel>
{

    @Override
    public int compare(Channel channel1, Channel channel2)
    {
        return channel1.getNumber() != channel2.getNumber() ? channel1.getNumber() >= channel2.getNumber() ? 1 : -1 : 0;
    }

    ChannelNumberComparator(GuideData guidedata)
    {
    	super();
    	
    	owner = guidedata;
    }

    final GuideData owner;
}
