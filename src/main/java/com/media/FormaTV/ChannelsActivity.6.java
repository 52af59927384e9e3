package com.media.FormaTV;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.adapter.GroupSpinnerAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.GuideData;
import java.util.ArrayList;

/**
 * Activity that lists TV channels by group and plays the chosen one, acting as its own list, key,
 * scroll, surface and MediaPlayer listener and as the MediaController's player.
 */
public class ChannelsActivity extends Activity implements
        ServiceListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        View.OnKeyListener,
        AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        MediaController.MediaPlayerControl {

    /**
     * Static, so the value is shared by every instance of this activity and outlives a single one.
     */
    private static boolean fullscreen;
    private static final int DEFAULT_SELECTION = 3;
    private static final String[] stringTable;
    private boolean channelSwitchInProgress;
    private TextView titleView;
    private ChannelsListView channelList;
    private MediaPlayer mediaPlayer;
    private Display display;
    private int currentSelection;
    private ChannelPager channelInfo;
    private LinearLayout channelsLayout;
    private boolean overlayVisible;
    private TextView channelInfoView2;
    private Spinner groupSpinner;
    int currentChannelId2;
    int seekPosition;
    private SurfaceView surfaceView;
    int counter;
    private ChannelSelectionCallback channelManager;
    private int currentChannelNumber;
    int playbackMode;

    public void setOverlayVisible(boolean visible) {
         overlayVisible = visible;
    }

    /**
     * Refills the group spinner and channel list from fresh guide data, then always rebuilds the
     * channel list and title unless an earlier branch returns first.
     */
    public void updateChannelList(GuideData guideData) {
        // Updates the channel list
        boolean older = AppUtils.legacyMode;
        ArrayList<ChannelGroup> groupList = guideData.getGroups();
        // Groups are reloaded only while a channel switch is pending and the guide has at least
        // one group.
        if (channelSwitchInProgress && groupList.size() > 0) {
            GroupSpinnerAdapter groupSpinnerAdapter = null;
            if (groupSpinner != null) {
                groupSpinnerAdapter = (GroupSpinnerAdapter) groupSpinner.getAdapter();
            }
            if (groupSpinnerAdapter != null) {
                groupSpinnerAdapter.setItems(guideData.getGroups());
            }
            if (groupSpinner != null) {
                groupSpinner.setAdapter(groupSpinnerAdapter);
            }

            int selection = 0;
            if (channelSwitchInProgress) {
                if (AppUtils.isOverlayEnabled(getApplicationContext())) {
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(1);
                    }
                    // With the overlay enabled, group index 1 is used instead of the first group.
                    selection = 1;
                }
                // Outside legacy mode the overlay selection is kept as it is
                if ((older || selection == 0) && channelSwitchInProgress && AppUtils.isNotificationsEnabled(getApplicationContext())) {
                    int channelIdDefaultSelection = AppUtils.getSelectedChannelId(getApplicationContext());
                    selection = findGroupIndex(guideData.getGroups(), channelIdDefaultSelection);
                    if (groupSpinnerAdapter != null) {
                        // When the spinner has an adapter, its position replaces the index found
                        // in the group list.
                        selection = groupSpinnerAdapter.findPositionByType(channelIdDefaultSelection);
                    }
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(selection);
                    }
                }
            }
            // Stores the group's order value, not its index, and it is later matched against
            // getOrder().
            this.currentChannelId2 = groupList.get(selection).getOrder();

            if (!AppUtils.isOverlayEnabled(getApplicationContext()) && !AppUtils.isNotificationsEnabled(getApplicationContext())) {
                if (groupSpinnerAdapter != null) {
                    groupSpinnerAdapter.notifyDataSetChanged();
                }
            }
        }

        // Cleared here, so the pending-switch checks further down see false.
        channelSwitchInProgress = false;
        // A value of -1 means no group is chosen, so the list shows the guide's matching channels
        // instead of one group's channels.
        if (currentChannelId2 == -1) {
            ArrayList<Channel> channels = guideData.getMatchingChannels();
            ChannelListAdapter channelListAdapter = new ChannelListAdapter(this, channels);
            channelList.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
            // A spinner adapter is created only if none is set, so an existing adapter is never
            // replaced here.
            if (groupSpinner != null && groupSpinner.getAdapter() == null) {
                ArrayList<ChannelGroup> groups = guideData.getGroups();
                GroupSpinnerAdapter groupSpinnerAdapter = new GroupSpinnerAdapter(this, groups);
                groupSpinner.setAdapter(groupSpinnerAdapter);
                groupSpinnerAdapter.notifyDataSetChanged();
            }
            buildChannelList();
            refreshTitle();
            if (!older) {
                return;
            }
        }
        if (isEpgMode()) {
            if (channelSwitchInProgress && AppUtils.isOverlayEnabled(getApplicationContext())) {
                buildChannelList();
                refreshTitle();
                return;
            }
            ChannelListAdapter channelListAdapter = (ChannelListAdapter) channelList.getAdapter();
            ArrayList<ChannelGroup> groups = guideData.getGroups();
            // In EPG mode the list is refilled from the first group, keeping only the channels
            // whose isHidden() is true.
            if (0 < groups.size() && groups.get(0).getChannels().size() > 0) {
                channelListAdapter.resetItems();
                ArrayList<Channel> groupChannels = groups.get(0).getChannels();
                for (int k = 0; k < groupChannels.size(); ++k) {
                    Channel channelInfo = groupChannels.get(k);
                    if (older) {
                        break;
                    }
                    if (channelInfo.isHidden()) {
                        channelListAdapter.add(channelInfo);
                    }
                }
                if (!older) {
                    channelListAdapter.notifyDataSetChanged();
                }
            }
            if (!older) {
                buildChannelList();
                refreshTitle();
                return;
            }
        }
        if (channelSwitchInProgress && AppUtils.isOverlayEnabled(getApplicationContext())) {
            buildChannelList();
            refreshTitle();
            return;
        }
        String subTitle = "";
        ArrayList<ChannelGroup> groups = guideData.getGroups();
        for (int i = 0; i < groups.size(); ++i) {
            // In legacy mode no group is loaded and only the title is refreshed.
            if (older) {
                refreshTitle();
                return;
            }
            if (groups.get(i).getOrder() == currentChannelId2) {
                // Fill the list with the channels of the current group
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) channelList.getAdapter();
                channelListAdapter.resetItems();
                if (groups.get(i).getChannels().size() > 0) {
                    ArrayList<Channel> channels = groups.get(i).getChannels();
                    for (int k = 0; k < channels.size(); ++k) {
                        Channel channelInfo = channels.get(k);
                        if (older) {
                            break;
                        }
                        if (subTitle != channelInfo.getSubtitle() && isUnlocked()) {
                            subTitle = channelInfo.getSubtitle();
                        }
                        channelListAdapter.add(channelInfo);
                    }
                }
                channelListAdapter.notifyDataSetChanged();
                if (!older) {
                    // Outside legacy mode only the first group with a matching order fills the
                    // list.
                    break;
                }
            }
        }
        buildChannelList();
        refreshTitle();
        return;
    }

    /**
     * Returning true makes the MediaController always show its pause and seek controls.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public void setSeekPosition(long pos) {
        // The long is narrowed to int, so positions above Integer.MAX_VALUE wrap around.
        seekPosition = (int) pos;
    }

    void showChannelInfo(Channel channel) {
        // A null channel or position -1 clears and hides the info view and clears the selection.
        if (channel == null || channel.getPosition() == -1) {
            channelInfoView2.setText("");
            channelInfoView2.setVisibility(View.INVISIBLE);
            selectChannel((Channel) null);
            return;
        }

        // Reset before the null check so it stays -1 when there is no view to update.
        currentChannelNumber = -1;

        if (channel == null || channelInfoView2 == null) {
            return;
        }

        channelInfoView2.setVisibility(View.VISIBLE);
        currentChannelNumber = channel.getPosition();

        // Channel number
        long number = channel.getNumber();
        // A channel number of -1 falls back to the user data channel found by this position; if
        // that lookup fails, -1 is shown.
        if (number == -1) {
            Channel chan = channelManager.getUserData().getChannelById(currentChannelNumber);
            if (chan != null) {
                number = chan.getNumber();
            }
        }
        channelInfoView2.setText(String.format(ChannelsActivity.stringTable[21], number, channel.getServiceId()));
    }
}
