/*
 * Editor-action listener that reports the action as handled only for a hardware Enter key event
 * arriving with IME_NULL. Any other action returns false and goes to default handling; the
 * listener triggers nothing itself.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEnterListener implements TextView.OnEditorActionListener
{
    final LoginActivity activity;
    
    LoginEnterListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        return keyEvent != null && actionId == EditorInfo.IME_NULL && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
