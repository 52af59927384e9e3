package com.media.FormaTV;

import android.view.KeyEvent;
import android.view.View;

import com.media.FormaTV.service.ChannelGroup;

class KeyHandler implements View.OnKeyListener
{
    final GroupsDialog dialog;
    
    KeyHandler(final GroupsDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        final boolean legacyMode = AppUtils.legacyMode;
        if (keyEvent.getAction() == 0) {
            switch (n) {
                case 22: {
                    GroupsDialog.setSelectedChannel(this.dialog, null);
                    this.dialog.groupsChanged = false;
                    this.dialog.cancel();
                    if (!legacyMode) {
                        return false;
                    }
                    // falls through to the main menu handling
                }
                case 82:
                case 21: {
                    GroupsDialog.setGroupType(this.dialog, ListMode.eShowMainMenu);
                    GroupsDialog.setSelectedChannel(this.dialog, null);
                    this.dialog.groupsChanged = true;
                    this.dialog.cancel();
                    if (!legacyMode) {
                        return false;
                    }
                    // falls through to the group selection
                }
                case 23:
                case 66: {
                    GroupsDialog.setGroupType(this.dialog, ListMode.eGroups);
                    final ChannelGroup channelGroup = (ChannelGroup)GroupsDialog.getListView(this.dialog).getSelectedItem();
                    if (channelGroup != null) {
                        GroupsDialog.setSelectedChannel(this.dialog, channelGroup);
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
        }
        return false;
    }
}
