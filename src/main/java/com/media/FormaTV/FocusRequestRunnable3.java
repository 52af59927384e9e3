package com.media.FormaTV;

import android.widget.EditText;

class FocusRequestRunnable3 implements Runnable {
    final ChannelsActivity activity;
    final EditText input;

    FocusRequestRunnable3(ChannelsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void run() {
        this.input.requestFocus();
    }
}
