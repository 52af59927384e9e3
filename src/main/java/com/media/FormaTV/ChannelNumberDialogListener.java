/*
 * Dialog button handler that reads the typed channel number from an edit field and asks the
 * channels activity to play that channel.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.widget.EditText;

class ChannelNumberDialogListener implements DialogInterface.OnClickListener
{
    final EditText editText;
    final ChannelsActivity activity;
    
    ChannelNumberDialogListener(final ChannelsActivity activity, final EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final String trim = this.editText.getText().toString().trim();
        // Stays -1 when the trimmed text is not a valid long, such as empty text or "12a". That -1
        // is still passed on to playChannelById.
        long number = -1L;
        try {
            number = Long.valueOf(trim);
        }
        catch (NumberFormatException ex) {}
        ChannelsActivity.playChannelById(this.activity, number);
    }
}
