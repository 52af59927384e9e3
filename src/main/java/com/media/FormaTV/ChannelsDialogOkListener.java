/*
 * Dialog click listener that sets the activity's view state to 5673 for whichever button it is
 * attached to, since which is ignored.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

class ChannelsDialogOkListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;

    ChannelsDialogOkListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setViewState(5673);
    }
}
