/*
 * Check-change listener bound to a channels activity. Its callback does nothing, so toggling the
 * attached button triggers no action from this class.
 */
package com.media.FormaTV;

import android.widget.CompoundButton;

class ChannelCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ChannelsActivity activity;
    
    ChannelCheckListener(final ChannelsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
    }
}
