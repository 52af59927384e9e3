package com.media.FormaTV;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEnterKeyListener implements TextView.OnEditorActionListener {
    final PasswordChangeDialog owner;

    SearchEnterKeyListener(PasswordChangeDialog owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && actionId == 0 && event.getKeyCode() == 66;
    }
}
