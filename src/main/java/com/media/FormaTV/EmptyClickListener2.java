package com.media.FormaTV;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
  final ChannelsActivity activity;
  
  EmptyClickListener2(ChannelsActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {}
}
