/*
 * Forwards any click on the view it is registered with to the owning ChannelsActivity's
 * clickGroupSpinner method.
 */
package com.media.FormaTV;

import android.view.View;

class ActivityClickListener implements View.OnClickListener
{
    final ChannelsActivity activity;

    ActivityClickListener(final ChannelsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View view) {
        this.activity.clickGroupSpinner();
    }
}
