/*
 * Editor listener on the password-confirm field that claims only the hardware Enter key.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConfirmPasswordEnterKeyListener implements TextView.OnEditorActionListener
{
    final PasswordChangeDialog dialog;
    ConfirmPasswordEnterKeyListener(final PasswordChangeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Consumes the Enter key of an external keyboard
        if (keyEvent == null || actionId != EditorInfo.IME_NULL || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return true;
    }
}
