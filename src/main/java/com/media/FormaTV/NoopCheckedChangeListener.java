/*
 * Checked-change listener that ignores every toggle. Its handler body is empty, and it only holds
 * the activity reference.
 */
package com.media.FormaTV;

import android.widget.CompoundButton;

class NoopCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelsActivity activity;

    NoopCheckedChangeListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
