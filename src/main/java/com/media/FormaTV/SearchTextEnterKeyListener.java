/*
 * Consumes Enter when the editor reports it as IME_NULL with a key event, so the box takes no
 * default action for it; every other action returns false and is handled normally.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchTextEnterKeyListener implements TextView.OnEditorActionListener
{
	final ChannelsActivity activity;

	SearchTextEnterKeyListener(ChannelsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event)
	{
		if(event != null && action == EditorInfo.IME_NULL)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			{
				return true;
			}
		}
		return false;
	}
}
