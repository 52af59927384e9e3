/*
 * AlertDialog subclass that keeps a reference to its ChannelsActivity; each constructor passes its
 * Android arguments unchanged to AlertDialog and only adds that reference.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

class ChannelsDialog extends AlertDialog
{
	final ChannelsActivity activity;
	protected ChannelsDialog(ChannelsActivity activity, Context context)
	{
    	super(context);
    	
    	this.activity = activity;
	}
	
	protected ChannelsDialog(ChannelsActivity activity, Context context, int theme)
	{
		super(context, theme);
    	
    	this.activity = activity;
	}
	
	protected ChannelsDialog(ChannelsActivity activity, Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{	
		super(context, cancelable, cancelListener);
		
		this.activity = activity;
	}
	
	/**
	 * Behaves exactly like AlertDialog.show.
	 */
	@Override
	public void show()
    {
    	super.show();
    }
}
