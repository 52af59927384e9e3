/*
 * Runnable that gives focus to the EPG search EditText it was built with.
 */
package com.media.FormaTV;

import android.widget.EditText;

class EpgSearchFocusRunnable implements Runnable {
    final ChannelsActivity activity;
    final EditText input;

    EpgSearchFocusRunnable(ChannelsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void run() {
        this.input.requestFocus();
    }
}
