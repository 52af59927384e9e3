/*
 * Dialog button handler that reads the typed channel number and looks it up through the activity.
 * When a channel is found, it requests playback at that channel's position.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.widget.EditText;

import com.media.FormaTV.service.Channel;

class ChannelNumberConfirmListener implements DialogInterface.OnClickListener {
  final ChannelsActivity activity;
  
  final EditText numberInput;
  
  ChannelNumberConfirmListener(ChannelsActivity activity, EditText numberInput) {
    this.activity = activity;
    this.numberInput = numberInput;
  }

  public void onClick(DialogInterface dialog, int which) {
    String numberString = this.numberInput.getText().toString().trim();
    // The trimmed text is passed as the id string. A null result leaves playback unchanged.
    Channel c = this.activity.findChannelById(numberString);
    if (c != null) {
      ChannelsActivity.playRequest(this.activity, c.getPosition());
    }
  }
}
