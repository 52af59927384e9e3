/*
 * Focus listener that, only when its view loses focus, calls scrollToVodGroupFor on the channels
 * activity; gaining focus does nothing.
 */
package com.media.FormaTV;

import android.view.View;

class FocusLossListener implements View.OnFocusChangeListener
{
    final ChannelsActivity activity;
    
    FocusLossListener(final ChannelsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        if (!b) {
            ChannelsActivity.scrollToVodGroupFor(this.activity);
        }
    }
}
