/*
 * View click handler that starts playback of the activity's selection, but only when the activity
 * reports it as playable.
 */
package com.media.FormaTV;

import android.view.View;

class ChannelsOkClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ChannelsOkClickListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.canPlaySelected()) {
            ChannelsActivity.playSelected(this.activity);
        }
    }
}
