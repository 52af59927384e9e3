/*
 * Click listener for the channels screen. A click hides the overlay only while the overlay is
 * visible; otherwise the click is ignored.
 */
package com.media.FormaTV;

import android.view.View;

class ChannelClickListener implements View.OnClickListener
{
    final ChannelsActivity activity;
    
    ChannelClickListener(final ChannelsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.isOverlayVisible()) {
            ChannelsActivity.hideOverlay(this.activity);
        }
    }
}
