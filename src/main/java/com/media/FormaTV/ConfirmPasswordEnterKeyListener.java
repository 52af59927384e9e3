package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConfirmPasswordEnterKeyListener implements TextView.OnEditorActionListener
{
    final PasswordChangeDialog holder;
    ConfirmPasswordEnterKeyListener(final PasswordChangeDialog holder){
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // Consumes the Enter key of an external keyboard
        if (keyEvent == null || n != EditorInfo.IME_NULL || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return true;
    }
}
