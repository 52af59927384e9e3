/*
 * Key listener that submits the dialog's number when Enter is released without cancellation. It
 * passes readNumber's value to onNumberEntered and consumes the event.
 */
package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.View;

class NumberEnterKeyListener implements View.OnKeyListener {
    private final NumberInputDialogBuilder dialog;

    NumberEnterKeyListener(NumberInputDialogBuilder dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
         // Key-down and cancelled events return false, so each Enter press submits once.
         if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
             return false;
        }

        this.dialog.onNumberEntered(this.dialog.readNumber());

        return true;
    }

}
