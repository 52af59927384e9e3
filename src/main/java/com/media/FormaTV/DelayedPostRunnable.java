/*
 * Runnable that posts a DelayedActivityTask built from itself to the stored handler, so that task
 * runs on the handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class DelayedPostRunnable implements Runnable 
{
	final ChannelsActivity activity;
	final Handler handler;
	
	DelayedPostRunnable(ChannelsActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

    @Override
    public void run()
    {
    	handler.post(new DelayedActivityTask(this));
    }
}
