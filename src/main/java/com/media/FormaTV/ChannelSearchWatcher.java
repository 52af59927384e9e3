/*
 * Text watcher that, after each edit, trims the input field's text, looks it up as a channel id on
 * the activity, and writes either the channel's display name or a not-found message into a result
 * view. Only afterTextChanged does work; the other two callbacks are empty.
 */
package com.media.FormaTV;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.media.FormaTV.service.Channel;

/**
 * Shows the channel matching the text the user enters
 */
class ChannelSearchWatcher implements TextWatcher {
    final ChannelsActivity activity;
    final TextView resultView;
    final EditText input;

    ChannelSearchWatcher(ChannelsActivity activity, TextView resultView, EditText input) {
        this.activity = activity;
        this.resultView = resultView;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared first so an earlier result does not stay on screen while the new lookup runs.
        resultView.setText("");
        String enteredValue = input.getText().toString().trim();

        Channel channel = activity.findChannelById(enteredValue);
        if (channel != null) {
            resultView.setText(channel.getDisplayName());
            // A found channel ends the method with its name shown, except in legacy mode, where
            // execution falls through and the not-found text below replaces the name.
            if (!AppUtils.legacyMode){
                return;
            }
        }

        resultView.setText(activity.getResources().getString(R.string.channel_not_found));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
