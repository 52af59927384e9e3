/*
 * Editor action listener that reports an action as handled only for an Enter key event with
 * IME_NULL. It returns false for every other action and for null events, so default handling
 * continues.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEnterKeyListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
