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
	
        if (ChannelsActivity.isPlaying())
	{
		ChannelsActivity.getPlayer(activity).start();
		ChannelsActivity.setHideTask(activity,new HideTask(activity));
                ChannelsActivity.getHandler(activity).postDelayed(ChannelsActivity.getHideTask(activity), 10);
                
                if (AppUtils.legacyMode)
                {
		        ChannelsActivity.getPlayer(activity).pause();
		        ChannelsActivity.getHideTask(activity).stop();
		}
	}
        else
	{
		ChannelsActivity.getPlayer(activity).pause();
           	ChannelsActivity.getHideTask(activity).stop();
	}
        
        ChannelsActivity.updateLockState(!ChannelsActivity.isPlaying());
    }
}
