/*
 * Holds one process-wide pending channel switch. setPendingChannel records an index and an id.
 * applyPendingChannel later asks the registered ChannelsActivity to start playback of that
 * channel, then clears the request.
 */
package com.media.FormaTV.service;

import com.media.FormaTV.ChannelsActivity;

public class ChannelSwitchManager {
	private static ChannelSwitchManager instance = null;
	private long channelId;
	private int channelIndex;
	private ChannelsActivity activity = null;
	
	public static ChannelSwitchManager getInstance() {
		if(instance == null) instance = new ChannelSwitchManager();
		return instance;
	}
	
	ChannelSwitchManager() {
		clearPendingChannel();
	}
	
	/**
	 * set pending channel switch
	 */
	public void setPendingChannel( int channelIndex, long channelId) {
		this.channelIndex = channelIndex;
		this.channelId = channelId;
	}
	
	public void setActivity(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * execute pending channel switch if there is a channel set to switch to
	 */
	public void applyPendingChannel(boolean switchImmediately) {
		if(this.activity != null) {
			// An index of -1 or an id of 0 marks the cleared state, so nothing plays. Playback
			// starts at the activity's current EPG time plus its time offset.
			if( (channelIndex != -1) && (channelId != 0)) {
				activity.startChannelPlayback(channelIndex, channelId, activity.getCurrentEpgTime() + activity.getTimeOffset(), switchImmediately);			
			}
			// The request is cleared even when nothing was pending. Without an activity the
			// request stays pending for a later call.
			clearPendingChannel();
		}
	}
	
	public void clearPendingChannel() {
		channelIndex = -1 ;
		channelId = 0;
	}
	

}
