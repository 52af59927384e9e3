/*
 * Parental-code field listener: an Enter key event sent with IME_NULL is consumed so no editor
 * action fires; all other actions return false.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
	final ParentalCodePrompt owner;

	EnterKeyListener(ParentalCodePrompt owner) {
		this.owner = owner;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null && actionId == EditorInfo.IME_NULL
			&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)	// and return/enter was pressed
		{
			return true;	// consume
		}
		return false;
	}
}
