/*
 * Editor listener on the new-password field: it returns true, consuming the key, only for a
 * hardware Enter event with IME_NULL, and leaves soft-keyboard actions to default handling.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NewPasswordEnterKeyListener implements TextView.OnEditorActionListener {
    final PasswordChangeDialog dialog;

    NewPasswordEnterKeyListener(PasswordChangeDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
