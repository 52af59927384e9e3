/*
 * When run, requests input focus for the EditText passed to the constructor, so that request can
 * be made later by whatever queue runs this runnable.
 */
package com.media.FormaTV;

import android.widget.EditText;

class EditTextFocusRunnable implements Runnable
{
    final ChannelsActivity activity;
    final EditText editText;

    EditTextFocusRunnable(final ChannelsActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }


    @Override
    public void run() {
        this.editText.requestFocus();
    }
}
