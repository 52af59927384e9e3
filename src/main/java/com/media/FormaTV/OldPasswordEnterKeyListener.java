/*
 * A non-null event with IME_NULL and the Enter key code is consumed; any other action returns
 * false, so default handling continues.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Consumes the Enter key in an edit field of the dialog
 */
class OldPasswordEnterKeyListener implements TextView.OnEditorActionListener {
    final PasswordChangeDialog dialog;

    OldPasswordEnterKeyListener(PasswordChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
