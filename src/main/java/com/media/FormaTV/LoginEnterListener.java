package com.media.FormaTV;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEnterListener implements TextView.OnEditorActionListener
{
    final LoginActivity activity;
    
    LoginEnterListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        return keyEvent != null && n == 0 && keyEvent.getKeyCode() == 66;
    }
}
