/*
 * Holds a channel id, a start time, an end time and a position tied to a ChannelsActivity;
 * isComplete reports whether all four have been set.
 */
package com.media.FormaTV;

public class ChannelInfo
{
	final ChannelsActivity activity;

	public int channelId;
	public int startTime;
	public int endTime;
	public long position;
	
	public ChannelInfo(ChannelsActivity activity)
	{
		this.activity = activity;
		channelId=0;
		startTime=0;
		endTime=0;
		position=0;
	}
	
	/**
	 * Zero counts as unset, so this returns true only when every field is non-zero; a position of
	 * 0 alone gives false.
	 */
	public boolean isComplete()
	{
		
		if ((channelId!=0)&&(startTime!=0)&&(endTime!=0)&&(position!=0))
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
}
