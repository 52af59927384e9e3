package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.DialogHolder;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;
import com.media.FormaTV.utils.GroupsManager;
import com.media.FormaTV.utils.TrackUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {
    private static final int ONE_SECOND_MS = 1000;
    private static final int SHORT_DELAY = 200;
    private static boolean resumeAfterSettings;
    public static boolean legacyToggle;
    private static final int MESSAGE_HIDE = 1;
    private static final int MESSAGE_UPDATE = 2;
    private static final int MODE_CHANNEL = 1;
    private static final int DEFAULT_SELECTION = 3;
    private static final int LONG_DELAY = 900;
    private static final int MODE_VOD = 4;
    private static final int MODE_GUIDE = 2;
    private static final int DEFAULT_DELAY = 200;
    public static final String KEY;
    private static final String[] STRINGS;
    AspectFrameLayout aspectLayout;
    private int selectedGroupPosition;
    private TextView infoLabel;
    private MediaController mediaController;
    private long lastKeyTime;
    private ImageView channelLogo;
    private LinearLayout infoLayout;
    private int videoWidth;
    private TextView channelInfoView;
    private int videoHeight;
    private Video currentVideo;
    private boolean surfaceCreated;
    private TextView timeView;
    private TextView dateView;
    private PlayerHelper playerHelper;
    private Channel currentChannel;
    private int mAspectRatioMode;
    private int screenWidth;
    private int screenHeight;
    private String streamUrl;
    private GroupsManager groupsManager;
    private DisplayImageOptions imageOptions;
    private int lastSelection;
    private TextView currentProgramText;
    private ArrayList<Program> programs;
    private int bufferPercent;
    private EPGListView epgList;
    private FrameLayout videoFrame;
    private GroupsManager vodGroupsManager;
    private long lastSeekTime;
    private String currentVideoName;
    private int focusMode;
    private int screenOrientation;
    private long lastEpgUpdate;
    private ChannelsListView channelList;
    private MediaPlayer mediaPlayer;
    private boolean active;
    private Display display;
    private int channelOffset;
    int currentPosition;
    private int currentIndex;
    private TextView titleView;
    private String currentFilter;
    private ChannelPager channelInfo;
    private View overlayView;
    private long playbackStartTime;
    private RelativeLayout playerLayout;
    private HashMap<Integer, Long> resumePositions;
    private ProgressBar progressBar;
    private ProgressBar epgLoadingBar;
    private int elapsedSeconds;
    private int epgSelection;
    private int currentGroupId;
    private TextView overlayInfoView;
    private int currentChannelId;
    public RelativeLayout bannerLayout;
    private boolean channelSwitching;
    private int focusIndex;
    private RelativeLayout channelsPanel;
    private LinearLayout controlsLayout;
    private long lastInfoUpdate;
    private int currentChannelNumber;
    private ImageButton previousButton;
    private ProgressBar bufferingBar;
    private int lastGroupIndex;
    private boolean overlayVisible;
    private VODGroupsListView vodGenresList;
    private TextView dateLabel;
    private HashMap<Integer, Integer> selectedTracks;
    private int epgDay;
    private Spinner groupSpinner;
    private RelativeLayout archivePanel;
    int pendingChannel;
    private boolean epgVisible;
    private long lastUpdateTime;
    private SurfaceHolder surfaceHolder;
    int playbackMode;
    int retryCount;
    private boolean isReturningToLive;
    private ImageView logoView;
    private int lastEpgIndex;
    private String channelName;
    private ImageView logoView2;
    private ImageView backgroundView;
    private SurfaceView surfaceView;
    private int epgOffset;
    private GridView gridView;
    private String groupName;
    private ImageButton nextButton;
    private long archiveStartTime;
    private ArrayList<Channel> channels;
    private boolean infoVisible;
    private RelativeLayout emptyLayout;
    int viewMode;
    private GroupsListView groupsList;
    private ChannelSelectionCallback channelManager;
    private PlaybackState playbackState;
    private int lastChannelId;
    int counter;
    int pendingIndex;
    boolean canSeek;
    private ChannelState channelState;
    private Handler mainHandler;
    final int channelsState;
    private ChannelDialog channelDialog;
    final int guideState;
    private InfoDialog infoDialog;
    final int mainState;
    private final View.OnClickListener buttonClickListener;
    private final View.OnClickListener controlsClickListener;
    View.OnClickListener searchClickListener;
    SeekBar.OnSeekBarChangeListener seekListener;
    View.OnClickListener playerClickListener;
    private final int overlayMessageId;
    private Handler overlayHandler;
    private final int controlsMessageId;
    private Handler controlsHandler;
    private final int epgMessageId;
    private Handler epgHandler;
    private final int tickMessageId;
    private Handler tickHandler;
    private final Handler uiHandler;

    static {
        String[] strings = new String[38];
        KEY = decodeString(decodeChars(""));
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
        strings[2] = decodeString(decodeChars(""));
        strings[3] = decodeString(decodeChars(""));
        strings[4] = decodeString(decodeChars(""));
        strings[5] = decodeString(decodeChars(""));
        strings[6] = decodeString(decodeChars(""));
        strings[7] = decodeString(decodeChars(""));
        strings[8] = decodeString(decodeChars(""));
        strings[9] = decodeString(decodeChars(""));
        strings[10] = decodeString(decodeChars(""));
        strings[11] = decodeString(decodeChars(""));
        strings[12] = decodeString(decodeChars(""));
        strings[13] = decodeString(decodeChars(""));
        strings[14] = decodeString(decodeChars(""));
        strings[15] = decodeString(decodeChars(""));
        strings[16] = decodeString(decodeChars(""));
        strings[17] = decodeString(decodeChars(""));
        strings[18] = decodeString(decodeChars(""));
        strings[19] = decodeString(decodeChars(""));
        strings[20] = decodeString(decodeChars(""));
        strings[21] = decodeString(decodeChars(""));
        strings[22] = decodeString(decodeChars(""));
        strings[23] = decodeString(decodeChars(""));
        strings[24] = decodeString(decodeChars(""));
        strings[25] = decodeString(decodeChars(""));
        strings[26] = decodeString(decodeChars(""));
        strings[27] = decodeString(decodeChars(""));
        strings[28] = decodeString(decodeChars(""));
        strings[29] = decodeString(decodeChars(""));
        strings[30] = decodeString(decodeChars(""));
        strings[31] = decodeString(decodeChars(""));
        strings[32] = decodeString(decodeChars(""));
        strings[33] = decodeString(decodeChars(""));
        strings[34] = decodeString(decodeChars(""));
        strings[35] = decodeString(decodeChars(""));
        strings[36] = decodeString(decodeChars(""));
        strings[37] = decodeString(decodeChars(""));
        STRINGS = strings;
    }

    public ChannelsActivity() {
        super();
        boolean legacyMode = AppUtils.legacyMode;
        channelManager = null;
        playbackState = null;
        lastChannelId = -1;
        counter = 0;
        pendingIndex = 0;
        canSeek = false;
        channelState = new ChannelState(this);
        mainHandler = new Handler();
        channelsState = 1;
        channelDialog = null;
        guideState = 2;
        infoDialog = null;
        mainState = 3;
        buttonClickListener = new ButtonClickListener(this);
        controlsClickListener = new ControlsClickListener(this);
        searchClickListener = new SearchClickListener(this);
        seekListener = new SeekChangeListener(this);
        playerClickListener = new PlayerClickListener(this);
        overlayMessageId = 1;
        overlayHandler = new Handler(new OverlayHandlerCallback(this));
        controlsMessageId = 1;
        controlsHandler = new Handler(new ControlsHandlerCallback(this));
        epgMessageId = 2;
        epgHandler = new Handler(new EpgHandlerCallback(this));
        tickMessageId = 1;
        tickHandler = new Handler(new TickHandlerCallback(this));
        uiHandler = new UiHandler(this);
        // Flips the global legacy flag when the toggle is set
        if (legacyToggle) {
            AppUtils.legacyMode = !legacyMode;
        }
    }

    private void hideInfoPanels() {
        try {
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
                archivePanel.setVisibility(View.GONE);
                currentProgramText.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        showChannelPanel();
    }

    static boolean isActive(ChannelsActivity activity) {
        return activity.active;
    }

    private void emptyAction() {
    }

    static void openSettingsFor(ChannelsActivity activity) {
        activity.openSettings();
    }

    static VODGroupsListView getVodGroupsList(ChannelsActivity activity) {
        return activity.vodGenresList;
    }

    private void clearInfoTexts() {
        channelInfoView.setText("");
        currentProgramText.setText("");
        infoLabel.setText("");
        lastSelection = 0;
        currentChannelNumber = 0;
        archiveStartTime = 0L;
    }

    static ChannelDialog getChannelDialog(ChannelsActivity activity) {
        return activity.channelDialog;
    }

    private void scrollToVodGroup() {
        if (vodGenresList != null) {
            int pos = getSelectedVodGroupIndex();
            if (pos != -1) {
                try {
                    vodGenresList.setItemChecked(pos, true);
                    vodGenresList.setSelection(pos);
                } catch (IllegalArgumentException ile) {
                    throw ile;
                }
            }
            try {
                if (vodGenresList.getAdapter() == null || vodGenresList.getAdapter().getCount() <= 0) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            Handler handler = new Handler();
            new Thread(new ActivityMessageRunnable(this, handler)).start();
        }
    }

    private void emptyCallback() {
    }

    static void updatePlayerStateFor(ChannelsActivity activity) {
        activity.updatePlayerState();
    }

    static ChannelPager getChannelInfo(ChannelsActivity activity) {
        return activity.channelInfo;
    }

    private int getSelectedVodGroupIndex() {
        return -1;
    }

    static TextView getInfoLabel(ChannelsActivity activity) {
        return activity.infoLabel;
    }

    static int getCurrentChannelId(ChannelsActivity activity) {
        return activity.currentChannelId;
    }

    static boolean isEpgVisible(ChannelsActivity activity) {
        return activity.epgVisible;
    }

    private void selectLastChannel() {
        selectChannel(lastChannelId);
    }

    static boolean isChannelSwitching(ChannelsActivity activity) {
        return activity.channelSwitching;
    }

    static HashMap getResumePositions(ChannelsActivity activity) {
        return activity.resumePositions;
    }

    private void selectCurrentChannel() {
        selectChannel(currentChannelId);
    }

    static int getCurrentIndex(ChannelsActivity activity) {
        return activity.currentIndex;
    }

    static RelativeLayout getArchivePanel(ChannelsActivity activity) {
        return activity.archivePanel;
    }

    private void requestEpgUpdate() {
        epgHandler.removeMessages(2);
        epgHandler.sendEmptyMessageDelayed(2, 0L);
    }

    static void scrollToVodGroupFor(ChannelsActivity activity) {
        activity.scrollToVodGroup();
    }

    static int getChannelOffset(ChannelsActivity activity) {
        return activity.channelOffset;
    }

    private void loadPreviousDayEpg() {
        long nowSec = AppUtils.getLocalDayStartFromEpoch(System.currentTimeMillis() / 1000L).getTime() / 1000L;
        long dayStart = channelInfo.getDayStart();
        long targetTime = resumePositions.containsKey(Integer.valueOf(channelInfo.getChannelId()))
                ? resumePositions.get(Integer.valueOf(channelInfo.getChannelId())).longValue()
                : dayStart;
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(STRINGS[7]));
        cal.setTimeInMillis(targetTime * 1000L);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        cal.set(cal.get(Calendar.YEAR), month, day);
        long newDayStart = cal.getTimeInMillis() / 1000L;
        boolean isFuture = newDayStart > nowSec;

        epgList.setLoading(true);

        resumePositions.put(channelInfo.getChannelId(), newDayStart);
        loadPrograms(newDayStart, isFuture);
    }

    private boolean getChannelView() {
        try {
            if (this.viewMode == 1) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    static boolean isInfoVisible(ChannelsActivity activity) {
        return activity.infoVisible;
    }

    static int incrementElapsedSeconds(ChannelsActivity activity) {
        return activity.elapsedSeconds++;
    }

    static void updateEpgProgressFor(ChannelsActivity activity) {
        activity.updateEpgProgress();
    }

    private Program getCurrentProgramAt() {
        return findProgramAt(archiveStartTime + elapsedSeconds);
    }

    static void updateChannelsViewFor(ChannelsActivity activity) {
        activity.updateChannelsView();
    }

    static void emptyCallbackFor(ChannelsActivity activity) {
        activity.emptyCallback();
    }

    private void showAspectDialog() {
        boolean legacyMode = AppUtils.legacyMode;
        try {
            if (isPlaying() || resumeAfterSettings) {
                hideOverlay();
                hideControls();
                DialogHolder holder = new DialogHolder();
                AlertDialog dialog = new AspectRatioDialog(this, getThemedContext(), holder, mAspectRatioMode).create();
                holder.setDialog(dialog);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int dialogWidth = (int) (metrics.widthPixels * 0.25);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = dialogWidth;
                params.gravity = Gravity.RIGHT;
                window.setAttributes(params);
                dialog.show();
                if (!legacyMode) {
                    return;
                }
            }
            AppUtils.showStyledToast(this, getResources().getString(R.string.aspect_ratio_not_available), 0);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void showCatalogDialog() {
        String uid = PreferenceManager.getDefaultSharedPreferences(this).getString(STRINGS[3], "");
        DialogHolder holder = new DialogHolder();
        ContextThemeWrapper ctw = getThemedContext();
        AlertDialog dlg = new Catalog(this, ctw, holder, uid).create();
        holder.setDialog(dlg);
        dlg.show();
    }

    private void openSettings() {
        try {
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                resumeAfterSettings = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        Intent intent = new Intent(this, AppSettings.class);
        startActivityForResult(intent, 5);
    }

    static int setEpgOffset(ChannelsActivity activity, int offset) {
        activity.epgOffset = offset;
        return offset;
    }

    private int findGroupIndex(ArrayList<ChannelGroup> groups, int targetId) {
        boolean legacyMode = AppUtils.legacyMode;
        if (targetId == 5668 && !legacyMode) {
            return 0;
        }
        // A few group ids always map to fixed positions
        int index = 0;
        if (targetId == 5669) {
            index = 1;
        }
        if (targetId == 5675) {
            index = 2;
        }
        if (targetId == 5671) {
            index = 3;
        }
        if (targetId == 5677) {
            index = 4;
        }
        if (index != 0 && !legacyMode) {
            return index;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (legacyMode) {
                return index;
            }
            try {
                if (groups.get(i) != null && groups.get(i).getOrder() == targetId) {
                    return i;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        return index;
    }

    static long setLastSeekTime(ChannelsActivity activity, long time) {
        activity.lastSeekTime = time;
        return time;
    }

    public static long getDayStartMillis(Date date) {
        long offset = TimeZone.getDefault().getOffset(date.getTime());
        return new Date(86400000L * ((date.getTime() + offset) / 86400000L) - offset).getTime();
    }

    static ChannelState setChannelState(ChannelsActivity activity, ChannelState state) {
        activity.channelState = state;
        return state;
    }

    static String setCurrentFilter(ChannelsActivity activity, String filter) {
        activity.currentFilter = filter;
        return filter;
    }

    private void saveChannelLink(int primaryId, int relatedId) {
        sqlite sqliteStore = new sqlite(this).open();
        sqliteStore.saveLink(primaryId, relatedId);
        sqliteStore.close();
    }

    private void removeProgram(int channelId, long programTime) {
        sqlite sqliteStore = new sqlite(this).open();
        sqliteStore.removeProgram((long) channelId, programTime);
        sqliteStore.close();
    }

    private void setChannelHidden(int channelId, boolean hidden) {
        boolean legacyMode = AppUtils.legacyMode;
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            try {
                Channel channel = adapter.getItem(i);
                if (channel != null && channel.getPosition() == channelId) {
                    channel.setHidden(hidden);
                    if (!legacyMode) {
                        break;
                    }
                }
                if (legacyMode) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }

    private void openChannelById(long channelId) {
        Channel target = channelManager.getUserData().getChannelById(channelId);
        if (target == null) {
            AppUtils.showStyledToast(this, getResources().getString(R.string.channel_not_found), 1);
        } else {
            playProtectedChannel(target);
        }
    }

    private void setChannelFlags(long channelId, boolean flagValue) {
        try {
            if (channelManager.getUserData() != null) {
                channelManager.getUserData().updateChannelFlag(channelId, flagValue);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (channelManager.getUserData() != null) {
                channelManager.getUserData().updateGroupChannelFlag(channelId, flagValue);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void applyAudioTrack(MediaPlayer player) {
        boolean legacyMode = AppUtils.legacyMode;
        try {
            if (TrackUtils.getInstance().getSelectedAudioTrack(player) == null) {
                AppUtils.showStyledToast(this, getResources().getString(R.string.select_audio_track_error), 0);
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        switch (this.playbackMode) {
            case MODE_CHANNEL:
            case MODE_GUIDE:
                int trackNumber = getChannelIndex(currentChannelId);
                if (trackNumber != -1) {
                    try {
                        if (isPlayerReady(player)) {
                            if (checkPlayerTrack(player, trackNumber)) {
                                runOnUiThread(new DelayedPlayRunnable(this, player, trackNumber));
                                if (!legacyMode) {
                                    return;
                                }
                            }
                            AppUtils.showStyledToast(this, getResources().getString(R.string.audio_track_not_found), 1);
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
                if (!legacyMode) {
                    return;
                }
                break;
            case DEFAULT_SELECTION:
                break;
            default:
                return;
        }
        try {
            if (this.focusIndex != -1) {
                if (checkPlayerTrack(player, this.focusIndex)) {
                    runOnUiThread(new DelayedPlayerStart(this, player));
                    if (!legacyMode) {
                        return;
                    }
                }
                AppUtils.showStyledToast(this, getResources().getString(R.string.audio_track_not_found), 1);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    static void hidePanelsFor(ChannelsActivity activity) {
        activity.hidePanels();
    }

    static void saveChannelLinkFor(ChannelsActivity activity, int primaryId, int relatedId) {
        activity.saveChannelLink(primaryId, relatedId);
    }

    static void removeProgramFor(ChannelsActivity activity, int channelId, long programTime) {
        activity.removeProgram(channelId, programTime);
    }

    static void setCurrentGroupFor(ChannelsActivity activity, int groupIndex, boolean shouldScroll) {
        activity.setCurrentGroup(groupIndex, shouldScroll);
    }
}
