/*
 * Key listener for the groups dialog that acts only on key-down. DPAD right closes the dialog with
 * no selection, DPAD left or Menu closes it in main-menu mode, and center or Enter selects the
 * list's highlighted group. Every path returns false, so the event is never consumed here and
 * other handlers still see it.
 */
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
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        final boolean legacyMode = AppUtils.legacyMode;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // The selection is cleared and groupsChanged set before cancel, so cancel
                    // listeners already see the final state.
                    GroupsDialog.setSelectedGroup(this.dialog, null);
                    this.dialog.groupsChanged = false;
                    this.dialog.cancel();
                    if (!legacyMode) {
                        return false;
                    }
                    // falls through to the main menu handling
                }
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    GroupsDialog.setGroupType(this.dialog, ListMode.eShowMainMenu);
                    // Main-menu mode is also a close without a group, but groupsChanged is set to
                    // true here, unlike the right-key case.
                    GroupsDialog.setSelectedGroup(this.dialog, null);
                    this.dialog.groupsChanged = true;
                    this.dialog.cancel();
                    if (!legacyMode) {
                        return false;
                    }
                    // falls through to the group selection
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    GroupsDialog.setGroupType(this.dialog, ListMode.eGroups);
                    // getSelectedItem returns null when nothing is highlighted. In that case the
                    // cast passes and the previously stored group is left unchanged.
                    final ChannelGroup channelGroup = (ChannelGroup)GroupsDialog.getListView(this.dialog).getSelectedItem();
                    if (channelGroup != null) {
                        GroupsDialog.setSelectedGroup(this.dialog, channelGroup);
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
