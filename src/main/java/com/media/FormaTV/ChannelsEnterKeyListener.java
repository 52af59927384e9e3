/*
 * Swallows a hardware Enter key that arrives with IME_NULL, so no editor action fires; every other
 * action returns false and gets the default handling.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChannelsEnterKeyListener implements TextView.OnEditorActionListener {
	final ChannelsActivity activity;
	
	ChannelsEnterKeyListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event!=null&& actionId==EditorInfo.IME_NULL  
                && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {  
        	return true;	// consume
        }
        
        return false;
    }
}
