/*
 * Dialog click listener that ignores every click and only holds a reference to its
 * ChannelsActivity.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

class NoOpOkListener implements DialogInterface.OnClickListener
{
	final ChannelsActivity activity;
	NoOpOkListener(ChannelsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which)
    {
    	//Do nothing
    }
}
