/*
 * Handler for ChannelsActivity messages: what 1 calls refreshChannels, and what 2 shows or hides
 * loading from arg1, where 1 means visible; other codes are ignored.
 */
package com.media.FormaTV;

import android.os.Message;

import com.media.FormaTV.utils.ActivityHandler;

class ChannelsHandler extends ActivityHandler<ChannelsActivity>
{

	public ChannelsHandler(ChannelsActivity activity) 
	{
		super(activity);
	}
	
	@Override
	public void handleMessage(Message msg)
    {	    	
		ChannelsActivity activity = getActivity();
		
		// When getActivity returns null or there is no message, the message is dropped.
		if(activity == null || msg == null)
		{
			return;
		}
		
    	switch(msg.what)
    	{
    		case 1:
    			ChannelsActivity.refreshChannels(activity);
    			break;
    		case 2:
    			ChannelsActivity.setLoadingVisible(activity, msg.arg1 == 1 ? true : false);
        		
        		// In legacy mode a loading change also calls refreshChannels.
        		if (AppUtils.legacyMode)
        		{
        		        ChannelsActivity.refreshChannels(activity);
        		}
        		break;
    	}
    }
}
