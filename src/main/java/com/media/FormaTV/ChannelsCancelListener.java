package com.media.FormaTV;

import android.content.DialogInterface;

import com.media.FormaTV.service.ChannelGroup;

class ChannelsCancelListener implements DialogInterface.OnCancelListener {
    final ChannelsActivity activity;

    ChannelsCancelListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (ChannelsActivity.getNavigation(this.activity).isActive()) {
            switch (ModeSwitchMap.modeOrdinals[ChannelsActivity.getNavigation(this.activity).getMode().ordinal()]) {
                case 1:
                    ChannelGroup g = ChannelsActivity.getNavigation(this.activity).getSelectedGroup();
                    if (g != null) {
                        this.activity.showGroup(g.getOrder());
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
            this.activity.restoreChannelList();
        }
    }
}
