/*
 * Runnable that posts an ActivityFocusRunnable built from itself to the stored handler, so that
 * work runs on the handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class PostActivityRunnable implements Runnable 
{
	final ChannelsActivity activity;
	final Handler handler;
	
	PostActivityRunnable(ChannelsActivity activity, Handler handler) 
	{
		this.activity =  activity;
		this.handler = handler;
	}
	
    @Override
    public void run()
    {
	    handler.post(new ActivityFocusRunnable(this));
    }
}
