/*
 * Runs when the channel dialog is cancelled. It acts only if the dialog reports that its groups
 * changed, and the case depends on the group type mapped through ModeSwitchMap.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

import com.media.FormaTV.service.ChannelGroup;

class ChannelsCancelListener implements DialogInterface.OnCancelListener {
    final ChannelsActivity activity;

    ChannelsCancelListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (ChannelsActivity.getChannelDialog(this.activity).isGroupsChanged()) {
            // Mapped value 1 restores the view state from the selected group's order and stops
            // there unless legacy mode is on. Value 2 goes straight to reshowing the channel list.
            // Any other value returns without doing anything.
            switch (ModeSwitchMap.modeOrdinals[ChannelsActivity.getChannelDialog(this.activity).getGroupType().ordinal()]) {
                case 1:
                    ChannelGroup g = ChannelsActivity.getChannelDialog(this.activity).getSelectedGroup();
                    if (g != null) {
                        this.activity.setViewState(g.getOrder());
                    }
                    if (!AppUtils.legacyMode) {
                        return;
                    }
                    break;
                case 2:
                    break;
                default:
                    return;
            }
            this.activity.showChannelsList();
        }
    }
}
