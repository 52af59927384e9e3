/*
 * Dialog button handler for the parental code prompt. It reads the code typed into the password
 * field and rejects an empty entry with a long toast. Otherwise it stores the code on the channels
 * activity and reloads the given channel's program with that code.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.media.FormaTV.service.Channel;

class ParentalCodeDialogListener implements DialogInterface.OnClickListener
{
    final StringBuilder builder;
    final View view;
    final ChannelsActivity activity;
    final Channel channel;
    
    ParentalCodeDialogListener(final ChannelsActivity activity, final View view, final StringBuilder builder, final Channel channel) {
        super();
        this.activity = activity;
        this.view = view;
        this.builder = builder;
        this.channel = channel;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        final EditText editText = (EditText)this.view.findViewById(R.id.password);
        // The trimmed text is appended to the builder passed in by the caller, so the caller can
        // read the same value afterwards.
        this.builder.append(editText.getText().toString().trim());
        if (this.builder.toString().equals("")) {
            AppUtils.showStyledToast(this.activity, this.activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
            return;
        }
        ChannelsActivity.setParentalCode(this.activity, this.builder.toString());
        // The channel's position is stored as the current channel id first, because refreshProgram
        // reads it back on the next line.
        ChannelsActivity.setCurrentChannelId(this.activity, this.channel.getPosition());
        this.activity.refreshProgram(ChannelsActivity.getCurrentChannelId(this.activity), this.channel.getStartTime(), this.channel.isProtected(), ChannelsActivity.getParentalCode(this.activity));
    }
}
