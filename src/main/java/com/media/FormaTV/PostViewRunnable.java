/*
 * Runnable that posts a ChannelsFocusRequest built from itself to the handler, which moves that
 * request onto the handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class PostViewRunnable implements Runnable 
{
	final ChannelsListView view;
	final Handler handler;
	
	PostViewRunnable(ChannelsListView view, Handler handler) 
	{
		this.view = view;
		this.handler = handler;
	}
	
    @Override
    public void run()
    {
    	handler.post(new ChannelsFocusRequest(this));
    }
}
