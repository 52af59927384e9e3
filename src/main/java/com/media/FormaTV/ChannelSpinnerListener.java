package com.media.FormaTV;

import android.view.View;
import android.widget.AdapterView;

import com.media.FormaTV.service.ChannelGroup;

/**
 * A listener class for handling selection events from the channel group spinner.
 * This class updates the channel display based on the selected channel group
 * in the {@link ChannelsActivity}.
 */
public class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ChannelsActivity activity;
    private ChannelsActivity channelsActivity;
    private com.media.FormaTV.service.ChannelSelectionCallback channelCallback;

    /**
     * Constructor initializes the listener.
     * @param channelsActivity The activity that owns this listener.
     * @param activity The activity that shows the selected group.
     * @param onChannelSelected The selection callback.
     */
    public ChannelSpinnerListener(final ChannelsActivity channelsActivity, ChannelsActivity activity,
                                  com.media.FormaTV.service.ChannelSelectionCallback onChannelSelected) {
        this.activity = channelsActivity;
        this.channelsActivity = activity;
        this.channelCallback = onChannelSelected;
    }

    /**
     * Called when an item in the spinner is selected.
     * Updates the channel display based on the selected group.
     *
     * @param parent The AdapterView where the selection happened.
     * @param view The View within the AdapterView that was clicked (this will be a view provided by the adapter).
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that is selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!ChannelsActivity.isChannelSwitching(this.activity)) {
            // Get selected group and update channel display
            ChannelGroup selectedGroup = (ChannelGroup) parent.getItemAtPosition(position);

            if (selectedGroup != null) {
                int selectedChannelId = selectedGroup.getOrder();

                // These groups are not stored as the selection
                if (selectedChannelId != 5675 && selectedChannelId != 5671 && selectedChannelId != 5677) {
                    AppUtils.setSelectedChannelId(selectedChannelId, this.activity.getApplicationContext());
                }

                channelsActivity.setViewState(selectedChannelId);
            }
            if (!AppUtils.legacyMode) {
                return;
            }
        }
        // The selection was ignored once; clear the flag
        ChannelsActivity.setChannelSwitching(this.activity, false);
    }

    /**
     * Called when the spinner has no selection.
     * This method is not used here but is required to implement the interface.
     *
     * @param parent The AdapterView where the selection became empty.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
