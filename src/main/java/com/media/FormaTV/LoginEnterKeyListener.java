package com.media.FormaTV;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEnterKeyListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && actionId == 0 && event.getKeyCode() == 66;
    }
}
