/*
 * Click listener tied to the ChannelsActivity passed to its constructor.
 */
package com.media.FormaTV;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {
  final ChannelsActivity activity;
  
  ControlsClickListener(ChannelsActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {}
}
