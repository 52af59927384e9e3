package com.media.FormaTV;

public class ChannelInfo
{
	final ChannelsActivity activity;

	public int startId;
	public int endId;
	public int index;
	public long timestamp;
	
	public ChannelInfo(ChannelsActivity activity)
	{
		this.activity = activity;
		startId=0;
		endId=0;
		index=0;
		timestamp=0;
	}
	
	public boolean isComplete()
	{
		
		if ((startId!=0)&&(endId!=0)&&(index!=0)&&(timestamp!=0))
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
}
