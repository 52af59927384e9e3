/*
 * Dialog click listener whose clicks do nothing; it only keeps a reference to its UpdateDialog.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

class EmptyOkListener implements DialogInterface.OnClickListener
{
	final UpdateDialog owner;
	EmptyOkListener(UpdateDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
