package com.media.FormaTV;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.adapter.GroupListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import java.util.ArrayList;
import java.util.Collections;

public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    private static boolean fullscreen;

    private static final int HIDE_MESSAGE = 0x2;
    private static final int DEFAULT_SELECTION = 0x3;
    private static final int HIDE_DELAY_MS = 900;

    private static final String[] STRINGS;

    private int currentIndex;
    private int channelOffset;
    private EPGListView epgList;
    private ChannelsListView channelList; // channels
    private MediaPlayer mediaPlayer;
    private Display display;
    private ChannelPager channelInfo;
    private int groupIndex;
    private int lastEpgIndex;
    private int currentChannelId;
    private LinearLayout channelsLayout;
    private ImageButton prevButton;
    private Spinner groupSpinner;
    private RelativeLayout archivePanel;
    int currentChannelId2;
    private boolean active;
    private SurfaceHolder surfaceHolder;
    int rowCount;
    private String streamUrl;
    private ImageView logoView3;
    private ImageView logoView2;
    private SurfaceView surfaceView;
    private ImageButton nextButton;
    private ArrayList<Channel> channels;
    int playbackMode;
    private GroupsListView groupList;
    private ChannelSelectionCallback channelManager;
    private Handler infoHandler;
    private final int defaultCount;

    @Override
    protected void onStart() {
        super.onStart();
        channelManager.setContext(this);
        channelManager.setListener(this);
        ChannelSwitchManager.getInstance().setActivity(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onSearchText(STRINGS[23]);
    }

    public void onIdle() {
    }

    @Override
    public void pause() {
        // Pausing is skipped unless the player is currently playing.
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * Re-registers with the channel service and reloads its data; the refresh
     * time is stored again once more than 20 minutes have passed.
     */
    public void refreshSession() {
        // When not logged in, the method only shows the toast. The context, listener and switch
        // manager are left as they were, and nothing is reloaded.
        if (!channelManager.isLoggedIn()) {
            PrefsHelper.showToast(this, getResources().getString(R.string.login_failed), 1);
            return;
        }
        channelManager.setContext(this);
        channelManager.setListener(this);
        ChannelSwitchManager.getInstance().setActivity(this);
        // Both timestamps are taken around the reload: expiry is judged before it, and the stored
        // time is written after it. 1200000 ms is 20 minutes, so a refresh 19 minutes after the
        // stored time reloads without moving that time.
        boolean expired = System.currentTimeMillis() - PrefsHelper.getLastRefreshTime(this) > 1200000L;
        channelManager.reload();
        if (expired) {
            PrefsHelper.setLastRefreshTime(System.currentTimeMillis(), this);
        }
    }

    /**
     * Previous channel action
     */
    public void previousChannel() {
        // Only playback mode 1 switches channels. Any other mode ignores the action.
        if (playbackMode == 1) {
            if (isEpgMode()) {
                ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
                // Needs at least two channels. With one channel, stepping back would only replay
                // the current one.
                if (adapter != null && adapter.getCount() > 1) {
                    ArrayList<Channel> items = adapter.getChannels();
                    int nextIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).getPosition() == currentChannelId) {
                            nextIndex = i;
                            break;
                        }
                    }
                    // If the current channel is not in the adapter's list, nothing is played.
                    if (nextIndex != -1) {
                        // Wraps from the first entry to the last. For example, with 5 items, index
                        // 0 goes to index 4.
                        if (nextIndex - 1 < 0) {
                            nextIndex = items.size() - 1;
                        } else {
                            nextIndex--;
                        }
                        Channel nextChannel = items.get(nextIndex);
                        playChannel(nextChannel);
                    }
                }
                return;
            }
            // Outside EPG mode, the step uses the activity's own channel list, not the adapter's.
            int index = indexOfChannel(currentChannelId);
            if (index != -1) {
                if (index - 1 < 0) {
                    index = channels.size() - 1;
                } else {
                    index--;
                }
                Channel nextChannel = channels.get(index);
                playChannel(nextChannel);
            }
        }
    }

    /**
     * Show EPG list
     */
    public void openEpgView() {
        playbackMode = 2;
        ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
        if (adapter != null) {
            // A position of -1 means the channel is not in the archive list, so the check and
            // selection are left unchanged.
            int position = adapter.findPositionById(channelOffset);
            if (position != -1) {
                epgList.setItemChecked(position, true);
                epgList.setSelection(position);
            }
        }
        // A Handler built with no Looper binds to the calling thread. It throws there if that
        // thread has no Looper, so call this from the UI thread. The worker thread posts its
        // results back through this Handler.
        Handler handler = new Handler();
        Runnable r = new ActivityPostRunnable(this, handler);
        new Thread(r).start();
    }

    /**
     * Load group list
     */
    public void showGroupsList() {
        ArrayList<ChannelGroup> groupLst = getChannelList();
        GroupListAdapter groupAdapter = new GroupListAdapter(this, groupLst);
        groupList.setAdapter(groupAdapter);
        groupList.setVisibility(View.VISIBLE);
        channelsLayout.setVisibility(View.GONE);
        int index = groupAdapter.findPositionByType(currentChannelId2);
        groupList.setItemChecked(index, true);
        groupList.setSelection(index);

        // The worker thread is started only when the group list has at least one entry.
        if (groupList.getAdapter() != null && groupList.getAdapter().getCount() > 0) {
            Handler handler = new Handler();
            Runnable r = new GroupsRunnable(this, handler);
            new Thread(r).start();
        }
    }

    public void refreshChannelsIfFocused() {
        if (isEpgVisible() && epgList.isFocused()) {
            loadNextDayEpg();
        }
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        onSearchText(STRINGS[13]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        onSearchText(STRINGS[25]);

        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            // With an empty stream URL, the display is attached but preparation is not started.
            if (streamUrl.equals("")) {
                return;
            }
            try {
                // Calling prepareAsync in the wrong player state throws IllegalStateException.
                // That exception is reported through onSearchText rather than propagated.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                onSearchText(STRINGS[24] + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onSearchText(STRINGS[36]);
    }

    /**
     * Refresh EPG if is focused
     */
    public void refreshEpgIfFocused() {
        if (isEpgVisible() && epgList.isFocused()) {
            refreshEpg();
        }
    }

    /**
     * Returns true if we are in Favorites Mode
     */
    public boolean isFavoritesMode() {
        return currentChannelId2 == 5677;
    }

    /**
     * Builds the active channel list based on the selected category
     */
    public void buildChannelList() {
        ChannelListAdapter clAdapter = (ChannelListAdapter) channelList.getAdapter();
        // With no adapter attached, the list is not rebuilt.
        if (clAdapter == null) return;
        ArrayList<Channel> currentList = new ArrayList<Channel>();
        ArrayList<ChannelGroup> result = channelManager.getUserData().getGroups();

        if (isEpgMode()) {
            // EPG mode reads only the first group and keeps only the channels whose isHidden() is
            // true.
            if (result.size() > 0 && result.get(0).getChannels().size() > 0) {
                ArrayList<Channel> channelList = result.get(0).getChannels();
                for (int i = 0; i < channelList.size(); i++) {
                    Channel ch = channelList.get(i);
                    if (ch.isHidden()) {
                        currentList.add(new Channel(ch));
                    }
                }
            }
        } else if (isPlayerActive()) {
            ArrayList<Channel> resultChannels = channelManager.getUserData().getChannels();
            for (int i = 0; i < resultChannels.size(); i++) {
                Channel ch = resultChannels.get(i);
                currentList.add(new Channel(ch));
            }
        } else {
            // only the first group matching the selected one is used
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getOrder() == currentChannelId2) {
                    // The break sits outside this size check, so a matching group with no channels
                    // still ends the search, leaving the list empty.
                    if (result.get(i).getChannels().size() > 0) {
                        ArrayList<Channel> channelList = result.get(i).getChannels();
                        for (int j = 0; j < channelList.size(); j++) {
                            Channel ch = channelList.get(j);
                            currentList.add(new Channel(ch));
                        }
                    }
                    break;
                }
            }
        }

        // A non-zero groupIndex sorts the list and then always publishes it through
        // setVisibleChannels. The unlock check below is skipped in that case.
        if (groupIndex != 0) {
            Collections.sort(currentList, new ChannelComparator(ChannelsActivity.this));
        }

        if (groupIndex != 0) {
            clAdapter.setVisibleChannels(currentList);
            clAdapter.notifyDataSetChanged();
            return;
        }
        // With groupIndex 0, the list keeps its source order. Only the unlocked state decides
        // between setChannels and setVisibleChannels.
        if (isUnlocked()) {
            clAdapter.setChannels(currentList);
        } else {
            clAdapter.setVisibleChannels(currentList);
        }
        clAdapter.notifyDataSetChanged();
    }

    public void selectDefaultGroup() {
        // Selects the second spinner entry, not the first.
        if (groupSpinner != null) groupSpinner.setSelection(1);
    }

    /**
     * Load fullscreen channel list
     */
    public void showChannelsList2() {
        playbackMode = 1;
        Handler handler = new Handler();
        Runnable r = new ChannelsHolder(this, handler);
        new Thread(r).start();
    }

    public int getResourceDimension() {
        int result = 0;
        // Short displays always get 0. getIdentifier returns 0 when no matching resource exists,
        // and the result then also stays 0.
        if (!isDisplayShort()) {
            int resourceId = getResources().getIdentifier(STRINGS[28], STRINGS[27], STRINGS[26]);
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
