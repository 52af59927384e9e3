package com.media.FormaTV;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.NameFilter;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.utils.ChannelInfoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Activity that plays channel streams and shows the channel list, the program guide and VOD
 * content; it receives guide and stream-URL results through onChannelDataUpdated.
 */
public class ChannelsActivity extends Activity
        implements ServiceListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        View.OnKeyListener, AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    private static boolean fullscreen;
    private final static int DEFAULT_SELECTION = 3;
    private static final String[] stringTable;
    private int videoAspectBase;
    private TextView infoLabel;
    private LinearLayout controlsLayout;
    private int aspectMode;
    private int channelOffset;
    private TextView currentProgramText;
    private int videoWidthRef;
    private EPGListView epgList;
    private String currentUrl;
    private int focusMode;
    private int epgDay;
    private ChannelsListView channelList;
    private MediaPlayer mediaPlayer;
    private Display display;
    int durationSeconds;
    private int focusIndex;
    private String currentFilter;
    private ChannelPager channelInfo;
    private View overlayView;
    private long lastRefreshTime;
    private HashMap<Integer, Long> resumePositions;
    private int selectedIndex2;
    private int currentChannelId;
    public RelativeLayout bannerLayout;
    private boolean requestPending;
    private int channelId;
    private long currentEpgTime;
    private int durationMs;
    private ImageButton prevButton;
    private ProgressBar progressBar;
    private boolean overlayVisible;
    private HashMap<Integer, Integer> channelPositions;
    int currentChannelId2;
    private long epgStartTime;
    private SurfaceHolder surfaceHolder;
    int lastEpgIndex;
    int seekPosition;
    private boolean flagT;
    private String streamUrl;
    private ImageView logoView3;
    private SurfaceView surfaceView;
    private GridView gridView;
    private ImageButton nextButton;
    private long lastPosition;
    private ArrayList<Channel> channels;
    private boolean active2;
    private RelativeLayout emptyLayout;
    int playbackMode;
    private ChannelSelectionCallback channelManager;
    int counter;
    private ChannelState loadingDialog;
    private final View.OnClickListener clickListener3;
    private final Handler handler;

    /**
     * With current set, this formats start time to duration; otherwise end time to last-watched.
     */
    public String formatChannelTime(Channel channel, boolean current) {
        long start;
        long end;

        try {
            if (current) {
                start = channel.getStartTime();
            } else {
                start = channel.getEndTime();
            }

            if (current) {
                end = channel.getDuration();
            } else {
                end = channel.getLastWatched();
            }
        } catch (IllegalArgumentException ie) {
            throw ie;
        }

        String time = "";
        if (start != 0 && end != 0) {
            int offset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());
            // Times are in seconds, so they are scaled to ms and shifted by the local offset
            // before being formatted in a fixed zone. For example, start 3600 with a UTC+2 offset
            // gives 3,600,000 + 7,200,000 = 10,800,000 ms.
            Date startDate = new Date(1000 * start + offset);
            Date endDate = new Date(end * 1000 + offset);
            SimpleDateFormat format = new SimpleDateFormat(stringTable[8]);
            format.setTimeZone(TimeZone.getTimeZone(stringTable[7]));
            time = String.format(stringTable[10], format.format(startDate), format.format(endDate));

            // In legacy mode the single-time format below overwrites this range text whenever
            // start is nonzero.
            if (!PrefsHelper.legacyMode) {
                return time;
            }
        }
        // Reached when end is 0, or in legacy mode. It formats date and time of the start only; a
        // zero start leaves the result "".
        if (start != 0) {
            int offset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());
            Date startDate = new Date(1000 * start + offset);
            SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[9]);
            dateFormat.setTimeZone(TimeZone.getTimeZone(stringTable[7]));

            SimpleDateFormat timeFormat = new SimpleDateFormat(stringTable[8]);
            timeFormat.setTimeZone(TimeZone.getTimeZone(stringTable[7]));

            time = String.format(stringTable[10], dateFormat.format(startDate), timeFormat.format(startDate));
        }
        return time;
    }

    public void setViewState(int viewState) {
        // 5672, or any request while inactive, stops playback instead of selecting, unless the
        // request is 5673. Outside legacy mode nothing more happens.
        if ((viewState == 5672) || (!this.active2)) {
            if (viewState != 5673) {
                this.playbackMode = 3;
                this.releasePlayer();
                this.active2 = false;
                this.handleRequest(5672);
                if (!PrefsHelper.legacyMode) {
                    return;
                }
            }
        }

        this.playbackMode = 1;
        this.lastEpgIndex = 1;
        this.active2 = true;
        if (viewState == 5673) {
            try {
                if (this.controlsLayout != null) {
                    this.controlsLayout.setVisibility(8);
                }
            } catch (IllegalArgumentException ie) {
                throw (ie);
            }

            this.gridView.setVisibility(8);
            this.showOverlay();
            this.emptyLayout.setVisibility(8);
            this.currentProgramText.setVisibility(8);
            this.infoLabel.setVisibility(8);
            // An empty adapter clears the channel list while the 5673 view is shown.
            ChannelListAdapter adapter = new ChannelListAdapter(this, new ArrayList<Channel>());
            this.channelList.setAdapter(adapter);

            // For 5673 the id stored and loaded is the current channel's, not the passed value.
            viewState = this.currentChannelId2;
        }

        PrefsHelper.setSelectedChannelId(viewState, this.getApplicationContext());
        this.updateProgramList(viewState);
    }

    public void setWindowBounds(int aspectBase, int selectedIndex, int widthRef, int mode) {
        this.selectedIndex2 = selectedIndex;
        this.videoAspectBase = aspectBase;
        this.videoWidthRef = widthRef;
        this.focusMode = mode;
    }

    public void startChannelPlayback(int channelId, long programTime, long position, boolean showInfo) {
        boolean legacy = PrefsHelper.legacyMode;

        // Programs are saved for resume only in mode 2 or favorites mode. Every other path shows
        // an empty ChannelInfo.
        if ((this.playbackMode == 2) || (this.isFavoritesMode())) {
            if (this.channels != null) {
                int index = this.indexOfChannel(channelId);
                if ((index != -1) && (this.channels.get(index) != null)) {
                    Program program = this.findProgramAt(programTime);
                    if (program != null) {
                        ProgramStore store = new ProgramStore(this).open();
                        store.saveProgram(channelId, program.getStartTime(), program.getEndTime(), position, program.getDisplayTitle());
                        store.close();
                        if (showInfo) {
                            ChannelInfo info = new ChannelInfo(this);
                            info.startId = channelId;
                            info.endId = program.getStartTime();
                            info.index = program.getEndTime();
                            info.timestamp = position;
                            ChannelInfoUtils.show(this, info);
                        }
                    }
                }
                // Outside legacy mode a loaded channel list ends here, even when no matching
                // program was found. In legacy mode the empty ChannelInfo is also shown.
                if (!legacy) {
                    return;
                }
            }

            ChannelInfoUtils.show(this, new ChannelInfo(this));
            if (!legacy) {
                return;
            }
        }

        ChannelInfoUtils.show(this, new ChannelInfo(this));
    }

    public void refreshProgram(int channelId, long programStart, boolean archive, String url) {
        try {
            // url must not be null; an empty url also clears currentUrl before the request.
            if (url.equals("")) {
                this.currentUrl = "";
            }
        } catch (IllegalArgumentException ie) {
            throw (ie);
        }

        ArchiveAdapter adapter = (ArchiveAdapter) this.epgList.getAdapter();
        if (adapter != null) {
            Program program = adapter.getProgramByStart(programStart);
            if (program != null) {
                ProgramStore store = new ProgramStore(this).open();
                // The resume position saved is the program's own start, so the archive plays from
                // its beginning.
                store.saveProgram(channelId, program.getStartTime(), program.getEndTime(), program.getStartTime(), program.getDisplayTitle());
                store.close();
            }
        }

        // The result arrives later through onChannelDataUpdated.
        this.channelManager.requestStreamUrl(channelId, archive, url);
    }

    public void onProgramSelected(Program program) {
    }

    public void onProgramLoaded(Program program, String url) {
        if (this.channelInfo != null) {
            long start = program.getStartTime();
            try {
                if (url.equals("")) {
                    this.currentUrl = "";
                }
            } catch (IllegalArgumentException ie) {
                throw (ie);
            }
        }
    }

    @Override
    public void onResponseReceived(GuideData guide) {
        this.epgList.showProgress(false);
    }

    public void setListening(boolean listening) {
        try {
            this.flagT = listening;
            // Passing false only clears the flag; the existing registrations are left in place.
            if (this.flagT) {
                this.channelManager.setContext(this);
                this.channelManager.setListener(this);

                ChannelSwitchManager.getInstance().setActivity(this);
            }
        } catch (IllegalArgumentException ie) {
            throw (ie);
        }
    }

    public boolean isPlayerActive() {
        try {
            // True only while currentChannelId2 holds 5671.
            return this.currentChannelId2 == 5671;
        } catch (IllegalArgumentException ie) {
            throw (ie);
        }
    }

    public Channel findChannelById(String id) {
        Channel channel = null;
        long number = -1;
        try {
            // Non-numeric ids and the id "-1" both yield null, because -1 marks "no number".
            number = Long.valueOf(id);
        } catch (NumberFormatException e) {
            // not a number: no channel is looked up
        }

        return number != -1 ? this.channelManager.getUserData().getChannelByNumber(number) : channel;
    }

    public void onProgramDeselected(Program program) {
    }

    @Override
    public void onChannelDataUpdated(GuideData recentGuide) {
        boolean legacy = PrefsHelper.legacyMode;

        // The dialog is dismissed and the pending flag is cleared before the null check, so a
        // failed response still unblocks the UI.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        this.requestPending = false;
        if (recentGuide == null) {
            Toast.makeText(this, this.getResources().getString(R.string.internal_error), Toast.LENGTH_LONG).show();
            return;
        }

        // A non-empty error code shows a message. The activity closes when the server sent no text
        // or NameFilter matches the code; otherwise the status is still handled.
        if (!recentGuide.getErrorCode().equals("")) {
            String FORM_ID = recentGuide.getErrorMessage();
            boolean FORM_FLAG = false;
            if (FORM_ID.equals("")) {
                FORM_ID = this.getResources().getString(R.string.error);
                FORM_FLAG = true;
            }

            PrefsHelper.showMessage(this, FORM_ID, 1);

            NameFilter nameFilter = new NameFilter();
            if ((nameFilter.matchesAny(recentGuide.getErrorCode())) || (FORM_FLAG)) {
                this.finish();
                return;
            }
        }

        // Cases are the switch-map numbers of the LoadStatus; in legacy mode each case falls through to the next.
        switch (StatusSwitchMap.cases[recentGuide.getStatus().ordinal()]) {
            case 6:
                this.refreshViews(false);
                if (!legacy) {
                    return;
                }
            case 7:
                this.finish();
                if (!legacy) {
                    return;
                }
            case 8: {
                ChannelListAdapter adapter = (ChannelListAdapter) this.channelList.getAdapter();
                if (adapter != null) {
                    // Positions are collected first; channels missing from the adapter give -1 and
                    // are skipped.
                    ArrayList<Integer> positions = new ArrayList<Integer>();
                    ArrayList<Channel> changedChannels = recentGuide.getChannels();
                    if ((changedChannels != null) && (changedChannels.size() > 0)) {
                        for (Channel channel : changedChannels) {
                            positions.add(Integer.valueOf(adapter.indexOf(channel)));
                        }
                    }
                    for (Integer position : positions) {
                        if (position.intValue() != -1) {
                            this.refreshChannelAt(position.intValue());
                        }
                    }
                }
                if (!legacy) {
                    return;
                }
            }
            case 9:
            case 10:
                this.prepareChannelList();
                this.updateChannelList(recentGuide);
                this.onChannelListLoaded();
                // Only the first channel-list load starts the saved channel.
                if (recentGuide.getStatus() != LoadStatus.CHANNEL_LIST_FIRST_TIME) {
                    return;
                }
                this.playSavedChannel();
                if (!legacy) {
                    return;
                }
            case 11:
            case 12: {
                this.epgList.showProgress(false);
                this.nextButton.setVisibility(View.VISIBLE);
                this.prevButton.setVisibility(View.VISIBLE);

                // Only plain EPG results are stored. Storing starts at the channel's resume
                // position when one is recorded, else at its start time.
                if (recentGuide.getStatus() == LoadStatus.EPG) {
                    ProgramStore store = new ProgramStore(this).open();
                    long start = this.channelInfo.getStartTime();
                    long from = this.resumePositions.containsKey(Integer.valueOf(this.channelInfo.getChannelId()))
                            ? this.resumePositions.get(Integer.valueOf(this.channelInfo.getChannelId())).longValue() : start;
                    store.replacePrograms(this.channelInfo.getChannelId(), from, recentGuide.getPrograms());
                    store.close();
                }

                this.updateDateLabel();
                ArchiveAdapter adapter = (ArchiveAdapter) this.epgList.getAdapter();
                if (adapter != null) {
                    adapter.setItemsFrom(recentGuide);
                } else {
                    // A missing adapter is created here and then attached below.
                    adapter = new ArchiveAdapter(this, recentGuide.getPrograms());
                }

                adapter.findPositionById(this.channelInfo.getProgramId());
                this.epgList.setAdapter(adapter);
                this.restoreAdapterPosition(adapter);
                adapter.notifyDataSetChanged();
                this.epgList.setAutoScroll(false);
                this.epgList.scrollToSelection();
                if (!legacy) {
                    return;
                }
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // Pending message 2 is dropped before the URL is processed, so no earlier update
                // runs against the new stream.
                this.handler.removeMessages(2);
                ChannelSwitchManager.getInstance().applyPendingChannel(false);
                String recentUrl = recentGuide.getUrl();

                switch (StatusSwitchMap.cases[recentGuide.getStatus().ordinal()]) {
                    case 1:
                    case 2:
                        // lastEpgIndex records which URL status arrived and is passed to
                        // updateChannelInfo. Case 5 plays the alternate URL instead.
                        this.lastEpgIndex = 1;
                        if (!legacy) {
                            break;
                        }
                    case 3:
                    case 4:
                        this.lastEpgIndex = 2;
                        if (!legacy) {
                            break;
                        }
                    case 5:
                        this.lastEpgIndex = 3;
                        recentUrl = recentGuide.getAlternateUrl();
                        break;
                    default:
                        break;
                }

                if (recentGuide.getErrorCode().equals("")) {
                    if ((recentGuide.getStatus() == LoadStatus.URL_PROTECTED)
                            || (recentGuide.getStatus() == LoadStatus.URL_PROTECTED_ARCHIVE)) {
                        // For protected URLs with no passcode, the saved filter becomes the
                        // current URL when one is set.
                        if ((!this.hasPasscode()) && (!this.currentFilter.equals(""))) {
                            this.currentUrl = this.currentFilter;
                        }
                    }
                }

                if (!recentUrl.equals("")) {
                    Message message = this.handler.obtainMessage(2);
                    message.arg1 = 0;
                    this.handler.sendMessage(message);
                    this.lastRefreshTime = System.currentTimeMillis();
                    // VOD film URLs do not change the saved group.
                    if (recentGuide.getStatus() != LoadStatus.VOD_FILM_URL) {
                        PrefsHelper.setSelectedGroupId(this, this.currentChannelId);
                    }

                    this.hideOverlay();
                    this.hideControls();
                    this.updateChannelInfo(this.lastEpgIndex);
                    this.streamUrl = recentUrl;
                    // The previous player is stopped and released before it is replaced, so two
                    // players never hold the surface.
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.stop();
                        this.mediaPlayer.release();
                    }

                    if ((this.playbackMode == 2) || (this.isFavoritesMode())) {
                        // A pending channel is recorded only when the position differs from the
                        // channel offset.
                        if ((this.lastPosition) - this.channelOffset != 0L) {
                            ChannelSwitchManager.getInstance().setPendingChannel(this.currentChannelId, this.channelOffset);
                        }
                    }

                    switch (this.playbackMode) {
                        case 2:
                            this.setSeekPosition(this.lastPosition - this.channelOffset);
                            // The duration after the offset is given in seconds, and progress is
                            // scaled to 0..1000. For example, seekPosition 30 and durationSeconds
                            // 120 give 250. The zero check avoids division by zero for short
                            // streams.
                            this.durationSeconds = (this.durationMs - this.channelOffset) / 1000;
                            if (this.durationSeconds != 0) {
                                int progress = this.seekPosition * 1000 / this.durationSeconds;
                                this.progressBar.setProgress(progress);
                            }
                            break;
                        default:
                            break;
                    }

                    this.aspectMode = PrefsHelper.getViewMode(this);
                    this.surfaceHolder = null;
                    this.surfaceHolder = this.surfaceView.getHolder();
                    this.surfaceHolder.addCallback(this);
                    // 3 is SURFACE_TYPE_PUSH_BUFFERS, which older Android versions require for
                    // MediaPlayer output.
                    this.surfaceHolder.setType(3);
                    this.handler.removeMessages(2);

                    // Message 2 is queued with arg1 1 once the new player setup starts, after arg1
                    // 0 was sent for the URL change.
                    Message msg = this.handler.obtainMessage(2);
                    msg.arg1 = 1;
                    this.handler.sendMessage(msg);
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setOnErrorListener(this);
                    this.mediaPlayer.setOnInfoListener(this);
                    this.mediaPlayer.setOnPreparedListener(this);
                    this.mediaPlayer.setOnSeekCompleteListener(this);
                    this.mediaPlayer.setOnVideoSizeChangedListener(this);
                    this.mediaPlayer.setOnBufferingUpdateListener(this);

                    // The display is attached before the data source is set. Preparation is
                    // asynchronous and ends in onPrepared or onError.
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                    try {
                        this.mediaPlayer.setDataSource(this.streamUrl);
                    } catch (IllegalArgumentException ie0) {
                        this.onPlaybackError(ie0.getMessage());
                    } catch (IllegalStateException ie1) {
                        this.onPlaybackError(ie1.getMessage());
                    } catch (IOException ie2) {
                        this.onPlaybackError(ie2.getMessage());
                    }
                    try {
                        this.mediaPlayer.prepareAsync();
                    } catch (IllegalArgumentException ie0) {
                        throw (ie0);
                    }
                    if (!legacy) {
                        return;
                    }
                }

                // A matching error code clears the current URL even when no stream was started.
                if (recentGuide.getErrorCode().equals(stringTable[37])) {
                    this.currentUrl = "";
                }
                if (!legacy) {
                    return;
                }
            }
            case 13:
                this.processGuide(recentGuide);
                if (!legacy) {
                    return;
                }
            case 14:
                this.playbackMode = 3;
                // Requests the guide with channel -1 for the currently selected day.
                this.channelManager.requestGuide(-1, this.epgDay);
                if (!legacy) {
                    return;
                }
            case 15:
                // VOD content replaces the banner with the grid and leaves playback mode 3.
                this.playbackMode = 3;
                if (this.controlsLayout != null) {
                    this.controlsLayout.setVisibility(View.VISIBLE);
                }
                this.gridView.setVisibility(View.VISIBLE);
                this.bannerLayout.setVisibility(View.GONE);
                this.showVodContent(recentGuide);
                return;
            default:
                return;
        }
    }
}
