/*
 * Handles a click in the groups dialog: stores the clicked group, switches the group type to
 * eGroups, flags the change, then cancels the dialog.
 */
package com.media.FormaTV;

import android.view.View;
import android.widget.AdapterView;

import com.media.FormaTV.service.ChannelGroup;

class GroupClickListener implements AdapterView.OnItemClickListener
{
    final GroupsDialog dialog;
    
    GroupClickListener(final GroupsDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter's items must be ChannelGroup objects, or this cast throws
        // ClassCastException.
        GroupsDialog.setSelectedGroup(this.dialog, (ChannelGroup)parent.getItemAtPosition(position));
        GroupsDialog.setGroupType(this.dialog, ListMode.eGroups);
        this.dialog.groupsChanged = true;
        this.dialog.cancel();
    }
}
