/*
 * Play button handler that toggles playback, using the activity's static fullscreen flag as the
 * play state. When the flag is set, it starts the player and posts a fresh PlaybackTicker after 10
 * ms; otherwise it pauses the player and cancels the current ticker. Either way it then flips the
 * flag.
 */
package com.media.FormaTV;

import android.view.View;

class PlayButtonListener implements View.OnClickListener
{
	final ChannelsActivity activity;
	
	PlayButtonListener(ChannelsActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) 
	{
	
        if (ChannelsActivity.isFullscreen())
	{
		ChannelsActivity.getMediaPlayer(activity).start();
		ChannelsActivity.setPlaybackTicker(activity,new PlaybackTicker(activity));
                ChannelsActivity.getHandler(activity).postDelayed(ChannelsActivity.getPlaybackTicker(activity), 10);
                
                if (AppUtils.legacyMode)
                {
		        ChannelsActivity.getMediaPlayer(activity).pause();
		        ChannelsActivity.getPlaybackTicker(activity).cancel();
		}
	}
        else
	{
		ChannelsActivity.getMediaPlayer(activity).pause();
           	ChannelsActivity.getPlaybackTicker(activity).cancel();
	}
        
        ChannelsActivity.setFullscreen(!ChannelsActivity.isFullscreen());
    }
}
