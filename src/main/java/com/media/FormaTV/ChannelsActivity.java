/*
 * Runs a TV client screen: channel groups and a channel list, an EPG browsed one day at a time,
 * and playback of live, archive and VOD streams through a MediaPlayer drawn on a SurfaceView.
 * Requests go out through the ChannelSelectionCallback singleton. Its results come back in
 * onDataReady, which uses the load status to rebuild lists, bind programmes or build a new player
 * for a stream URL. playbackMode (1 live, 2 archive from the EPG, 3 VOD) decides how
 * dispatchKeyEvent, onKey and onItemClick treat keys and clicks. Static accessor methods let the
 * helper listener, runnable and handler classes reach the activity's private state. When
 * AppUtils.legacyMode is set, many switches fall through to the next case and many loops stop
 * after their first item.
 */
package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.adapter.GroupListAdapter;
import com.media.FormaTV.adapter.GroupSpinnerAdapter;
import com.media.FormaTV.adapter.VodGenreAdapter;
import com.media.FormaTV.adapter.VideoAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import com.media.FormaTV.service.DialogHolder;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.IndexedLabel;
import com.media.FormaTV.service.RemoteKeys;
import com.media.FormaTV.service.NameFilter;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;
import com.media.FormaTV.utils.ChannelInfoUtils;
import com.media.FormaTV.utils.OnScreenDisplay;
import com.media.FormaTV.utils.TrackUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * The activity is its own listener for list clicks and selection, key events on its lists,
 * channel-list scrolling, every MediaPlayer callback, the SurfaceHolder lifecycle and the
 * MediaController contract. It also receives service results as the ServiceListener it registers
 * with ChannelSelectionCallback in onCreate, onStart, onResume and onRestart.
 */
public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {
    private static final int ONE_SECOND_MS = 1000;
    private static final int SHORT_DELAY = 200;
    /**
     * When set, each constructed instance inverts the shared AppUtils.legacyMode. The constructor
     * reads the old value first, so two instances built in a row leave the flag where it started.
     */
    public static boolean legacyToggle;
    private static final int MESSAGE_HIDE = 1;
    private static final int MESSAGE_UPDATE = 2;
    /**
     * playbackMode values: 1 is a live channel and 2 an archive programme opened from the EPG; the
     * VOD value 3 is written as a literal elsewhere. DEFAULT_SELECTION shares the value 3 and is
     * used as a case label in applyAudioTrack.
     */
    private static final int MODE_CHANNEL = 1;
    private static final int DEFAULT_SELECTION = 3;
    private static final int LONG_DELAY = 900;
    private static final int MODE_VOD = 4;
    private static final int MODE_GUIDE = 2;
    private static final int DEFAULT_DELAY = 200;
    public static final String KEY;
    /**
     * Filled in the static block and read by index: as preference keys, Intent extra names,
     * String.format and SimpleDateFormat patterns, the time zone id given to TimeZone.getTimeZone,
     * system service names, a reflected method name, resource lookups and status texts.
     */
    private static final String[] stringTable;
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
    private Channel currentChannel;
    private int screenWidth;
    private int screenHeight;
    private String streamUrl;
    private DisplayImageOptions imageOptions;
    private int lastSelection;
    private TextView currentProgramText;
    /**
     * EPG programmes of the day shown for channelPager, in list order. indexOfProgram,
     * findProgramAt and findProgramAtTime search it, and syncPlaybackTime uses its first and last
     * entries as fallbacks. It stays null until programmes arrive.
     */
    private ArrayList<Program> programs;
    private int bufferPercent;
    private EPGListView epgList;
    private FrameLayout videoFrame;
    private OnScreenDisplay vodGroupsManager;
    private long lastSeekTime;
    private String currentVideoName;
    private int pixelAspectHeight;
    private int screenOrientation;
    private long lastEpgUpdate;
    private ChannelsListView channelList;
    private MediaPlayer mediaPlayer;
    private boolean active;
    private Display display;
    /**
     * Start, in epoch seconds, of the archive programme being played. Together with durationMs it
     * bounds the seek position, and updateChannelInfo and openEpgView look the programme up by it.
     */
    private int channelOffset;
    int currentPosition;
    private int currentIndex;
    private TextView titleView;
    private String parentalCode;
    private ChannelPager channelPager;
    private View overlayView;
    private long playbackStartTime;
    private RelativeLayout playerLayout;
    /**
     * Per channel id, the day start in epoch seconds of the EPG page last reached with the
     * next-day or previous-day step. When a channel has an entry, it wins over
     * ChannelPager.getStartTime in the day loaders, updateDateLabel, the cache write in
     * onDataReady and the first branch of showProgramInfo.
     */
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
    private int chosenAudioTrack;
    private LinearLayout controlsLayout;
    private long lastInfoUpdate;
    private int currentChannelNumber;
    private ImageButton previousButton;
    private ProgressBar bufferingBar;
    /**
     * Seconds still to add to currentEpgTime at the next syncPlaybackTime. The Plus and Minus
     * handlers add to it, and the archive seek gesture in dispatchKeyEvent adds pendingSeek to it.
     */
    private int seekOffset;
    private boolean overlayVisible;
    private VODGroupsListView vodGenresList;
    private TextView dateLabel;
    private HashMap<Integer, Integer> selectedTracks;
    /**
     * Page number of the VOD grid, starting at 1. handleRequest resets it to 1, and the page steps
     * move it by one.
     */
    private int epgDay;
    private Spinner groupSpinner;
    private RelativeLayout archivePanel;
    int pendingChannel;
    private boolean epgVisible;
    private long lastUpdateTime;
    private SurfaceHolder surfaceHolder;
    /**
     * Decides how keys and clicks are handled: 1 live, 2 archive from the EPG, 3 VOD. onItemClick
     * and onKey also have cases for 5.
     */
    int playbackMode;
    int retryCount;
    private boolean isReturningToLive;
    private ImageView logoView;
    /**
     * Set in onDataReady from the URL status: 1 for live URLs, 2 for archive URLs, and 3 for the
     * status case that plays the alternate URL. computeDuration treats 2 as archive, and
     * selectAudioTrack keeps the chosen track for the channel unless the value is 3.
     */
    private int streamType;
    private String channelName;
    private ImageView logoView2;
    private ImageView backgroundView;
    private SurfaceView surfaceView;
    private int pendingShift;
    private GridView gridView;
    private String groupName;
    private ImageButton nextButton;
    private long archiveStartTime;
    /**
     * The channels that playNextChannel and previousChannel step through outside the 5669 view,
     * and that updateChannelInfo numbers. prepareChannelList fills it with the playable channels,
     * and populateChannels replaces it with the favourites.
     */
    private ArrayList<Channel> channels;
    private boolean infoVisible;
    private RelativeLayout mediaControllerLayout;
    private GroupsListView groupsList;
    private ChannelSelectionCallback channelManager;
    private int lastChannelId;
    int counter;
    int pendingIndex;
    boolean canSeek;
    /**
     * Runnable posted on uiHandler while a stream plays. It is cancelled before the player is
     * released or new data is applied, and a new instance is created whenever it is posted again
     * after a cancel.
     */
    private PlaybackTicker playbackTicker;
    private Handler mainHandler;
    final int channelsState;
    private GroupsDialog channelDialog;
    final int guideState;
    private MenuDialog infoDialog;
    final int mainState;
    private final View.OnClickListener buttonClickListener;
    private final View.OnClickListener controlsClickListener;
    View.OnClickListener playerClickListener;
    private final int overlayMessageId;
    private final int controlsMessageId;
    private final int epgMessageId;
    private final int tickMessageId;
    /**
     * Main-thread handler of type ChannelsHandler. Most callers remove its HIDE_MESSAGE (2) before
     * sending a new one, and PlaybackTicker is posted on it.
     */
    private final Handler uiHandler;

    static {
        // Each entry is decoded once, at class load. decodeChars turns the literal into a char
        // array, and decodeString XORs that array in place and interns the result. The array is
        // published to stringTable only after all 38 slots are filled.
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
        stringTable = strings;
    }

    /**
     * The handlers are created here, on the thread that constructs the activity, so their
     * callbacks run on that thread's looper. infoHandler, shiftHandler and seekHandler each hand
     * their messages to a callback object bound to this activity.
     */
    public ChannelsActivity() {
        super();
        // The flag is read before any change, so the toggle below inverts the value seen at
        // construction rather than a value changed later.
        boolean legacyMode = AppUtils.legacyMode;
        channelManager = null;
        lastChannelId = -1;
        counter = 0;
        pendingIndex = 0;
        canSeek = false;
        playbackTicker = new PlaybackTicker(this);
        mainHandler = new Handler();
        channelsState = 1;
        channelDialog = null;
        guideState = 2;
        infoDialog = null;
        mainState = 3;
        buttonClickListener = new ActivityClickListener(this);
        controlsClickListener = new ControlsClickListener(this);
        playerClickListener = new PlayButtonListener(this);
        overlayMessageId = 1;
        controlsMessageId = 1;
        infoHandler = new Handler(new PlayerMessageHandler(this));
        epgMessageId = 2;
        shiftHandler = new Handler(new ProgressMessageCallback(this));
        tickMessageId = 1;
        seekHandler = new Handler(new PeriodicUpdateCallback(this));
        uiHandler = new ChannelsHandler(this);
        // Flips the global legacy flag when the toggle is set
        if (legacyToggle) {
            AppUtils.legacyMode = !legacyMode;
        }
    }

    /**
     * Hides the player controller, archive panel and programme text only when the controller is
     * showing, then shows the controls panel. showChannelPanel hides the controller and the
     * programme text anyway, so the check only decides whether the archive panel is hidden.
     */
    private void hideInfoPanels() {
        try {
            if (mediaControllerLayout.getVisibility() == View.VISIBLE) {
                mediaControllerLayout.setVisibility(View.GONE);
                archivePanel.setVisibility(View.GONE);
                currentProgramText.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        showChannelPanel();
    }

    /**
     * Static accessors like this one let the helper listener, runnable and handler classes read
     * and write private state. The setters among them return the value they assign.
     */
    static boolean isActive(ChannelsActivity activity) {
        return activity.active;
    }

    private void emptyAction() {
    }

    static void openSettingsFor(ChannelsActivity activity) {
        activity.openSettings();
    }

    static void showAspectDialogFor(ChannelsActivity activity) {
        activity.showAspectDialog();
    }

    static void showCatalogDialogFor(ChannelsActivity activity) {
        activity.showCatalogDialog();
    }

    static VODGroupsListView getVodGroupsList(ChannelsActivity activity) {
        return activity.vodGenresList;
    }

    /**
     * Clears the banner labels and resets the counters tied to the previous item. handleRequest
     * calls it before a VOD genre loads, so no live channel text is left on screen.
     */
    private void clearInfoTexts() {
        channelInfoView.setText("");
        currentProgramText.setText("");
        infoLabel.setText("");
        lastSelection = 0;
        currentChannelNumber = 0;
        archiveStartTime = 0L;
    }

    static GroupsDialog getChannelDialog(ChannelsActivity activity) {
        return activity.channelDialog;
    }

    /**
     * Checks and selects the VOD genre row, then starts a thread running ActivityMessageRunnable
     * with a Handler created here, provided the genre list has rows. Handler() binds to the
     * calling thread's looper, so this must be called on the UI thread for posts through that
     * handler to reach it.
     */
    private void scrollToVodGroup() {
        if (vodGenresList != null) {
            // getSelectedVodGroupIndex returns -1, so no row is checked here and only the thread
            // below runs.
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

    static ChannelPager getChannelPager(ChannelsActivity activity) {
        return activity.channelPager;
    }

    /**
     * Returns -1 on every call, which callers read as "no genre to select".
     */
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

    /**
     * Re-selects the row of lastChannelId. A value of -1 makes selectChannelById fall back to its
     * default row.
     */
    private void selectLastChannel() {
        selectChannelById(lastChannelId);
    }

    static boolean isChannelSwitching(ChannelsActivity activity) {
        return activity.channelSwitching;
    }

    static HashMap getResumePositions(ChannelsActivity activity) {
        return activity.resumePositions;
    }

    private void selectCurrentChannel() {
        selectChannelById(currentChannelId);
    }

    static int getCurrentIndex(ChannelsActivity activity) {
        return activity.currentIndex;
    }

    static RelativeLayout getArchivePanel(ChannelsActivity activity) {
        return activity.archivePanel;
    }

    /**
     * Collapses repeated requests into one: the queued what=2 message on shiftHandler is removed
     * and sent again with no delay, and ProgressMessageCallback handles it. The VOD shift gesture
     * posts the same what=2 with a 900 ms delay, so calling this also replaces that pending
     * message with an immediate one.
     */
    private void requestEpgUpdate() {
        shiftHandler.removeMessages(2);
        shiftHandler.sendEmptyMessageDelayed(2, 0L);
    }

    static void scrollToVodGroupFor(ChannelsActivity activity) {
        activity.scrollToVodGroup();
    }

    static int getChannelOffset(ChannelsActivity activity) {
        return activity.channelOffset;
    }

    /**
     * Moves the EPG page back one day. It starts from the remembered day for the pager's channel,
     * or from the pager's start, and subtracts one day of month in a Calendar set to the zone
     * named by stringTable[7]. set(year, month, day) changes only those fields, so the time of day
     * is kept and a page at a day start moves to the start of the day before.
     */
    private void loadPreviousDayEpg() {
        long nowSec = AppUtils.getLocalDayStartFromEpoch(System.currentTimeMillis() / 1000L).getTime() / 1000L;
        long dayStart = channelPager.getStartTime();
        long targetTime = resumePositions.containsKey(Integer.valueOf(channelPager.getChannelId()))
                ? resumePositions.get(Integer.valueOf(channelPager.getChannelId())).longValue()
                : dayStart;
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(stringTable[7]));
        cal.setTimeInMillis(targetTime * 1000L);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        cal.set(cal.get(Calendar.YEAR), month, day);
        long newDayStart = cal.getTimeInMillis() / 1000L;
        // A day after today's local start is treated as not cached, so loadPrograms goes to the
        // server without the database; today and earlier days may come from ProgramStore.
        boolean isFuture = newDayStart > nowSec;

        epgList.setLoading(true);

        // The new day is stored before the load, so updateDateLabel, the cache write in
        // onDataReady and the next day step all work from it.
        resumePositions.put(channelPager.getChannelId(), newDayStart);
        loadPrograms(newDayStart, isFuture);
    }

    /**
     * True while live channel playback (mode 1) is active.
     */
    private boolean getChannelView() {
        try {
            if (this.playbackMode == MODE_CHANNEL) {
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

    /**
     * Post-increment: returns the count from before the second is added.
     */
    static int incrementElapsedSeconds(ChannelsActivity activity) {
        return activity.elapsedSeconds++;
    }

    static void updateEpgProgressFor(ChannelsActivity activity) {
        activity.updateEpgProgress();
    }

    /**
     * Programme starting exactly at archiveStartTime plus the elapsed seconds. findProgramAt
     * matches start times only, so between two starts this returns null.
     */
    private Program getCurrentProgramAt() {
        return findProgramAt(archiveStartTime + elapsedSeconds);
    }

    static void updateChannelsViewFor(ChannelsActivity activity) {
        activity.updateChannelsView();
    }

    static void emptyCallbackFor(ChannelsActivity activity) {
        activity.emptyCallback();
    }

    /**
     * Offers the aspect dialog only while a stream plays or is paused; the fullscreen flag is true
     * after togglePlayback pauses. The banner and controls are hidden first, so the dialog is the
     * only panel on screen.
     */
    private void showAspectDialog() {
        boolean legacyMode = AppUtils.legacyMode;
        try {
            if (isPlaying() || fullscreen) {
                hideOverlay();
                hideControls();
                DialogHolder holder = new DialogHolder();
                AlertDialog dialog = new AspectRatioDialog(this, getThemedContext(), holder, aspectMode).create();
                holder.setDialog(dialog);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The dialog takes a quarter of the display width and sits at the right edge; on a
                // 1920 px wide display it is 480 px wide.
                int dialogWidth = (int) (metrics.widthPixels * 0.25);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = dialogWidth;
                params.gravity = Gravity.RIGHT;
                window.setAttributes(params);
                dialog.show();
                // Outside legacy mode a shown dialog ends the method; with legacyMode set, the
                // toast below appears as well.
                if (!legacyMode) {
                    return;
                }
            }
            AppUtils.showStyledToast(this, getResources().getString(R.string.aspect_ratio_not_available), Toast.LENGTH_SHORT);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Opens the Catalog dialog with the value stored under the preference key stringTable[3], or
     * an empty string when unset. The holder is given to the builder first and filled with the
     * created dialog afterwards.
     */
    private void showCatalogDialog() {
        String uid = PreferenceManager.getDefaultSharedPreferences(this).getString(stringTable[3], "");
        DialogHolder holder = new DialogHolder();
        ContextThemeWrapper ctw = getThemedContext();
        AlertDialog dlg = new Catalog(this, ctw, holder, uid).create();
        holder.setDialog(dlg);
        dlg.show();
    }

    /**
     * If a stream is playing when settings open, the fullscreen flag is set. onActivityResult
     * reads it for request code 5 and calls togglePlayback to start the player that onPause
     * paused.
     */
    private void openSettings() {
        try {
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                fullscreen = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        Intent intent = new Intent(this, AppSettings.class);
        startActivityForResult(intent, 5);
    }

    static int setPendingShift(ChannelsActivity activity, int offset) {
        activity.pendingShift = offset;
        return offset;
    }

    /**
     * Position of a group in the spinner and group lists. Orders 5668, 5669, 5675, 5671 and 5677
     * map to fixed positions 0 to 4. Any other order is searched by getOrder, and 0 is returned
     * when no group has it. For example, target 1234 in groups with orders [5668, 5669, 5675,
     * 5671, 5677, 1234] returns 5.
     */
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
            // With legacyMode set, the first loop pass returns the fixed index without searching.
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

    /**
     * Local midnight of the given instant, in epoch milliseconds: shift by the zone offset at that
     * instant, floor to whole days, then shift back. With offset 10,800,000 ms and time 90,000,000
     * ms, the shifted 100,800,000 floors to 86,400,000, and removing the offset gives 75,600,000.
     */
    public static long getDayStartMillis(Date date) {
        long offset = TimeZone.getDefault().getOffset(date.getTime());
        return new Date(86400000L * ((date.getTime() + offset) / 86400000L) - offset).getTime();
    }

    static PlaybackTicker setPlaybackTicker(ChannelsActivity activity, PlaybackTicker state) {
        activity.playbackTicker = state;
        return state;
    }

    static String setParentalCode(ChannelsActivity activity, String code) {
        activity.parentalCode = code;
        return code;
    }

    /**
     * Stores the audio track chosen for a channel in ProgramStore, opening and closing the store
     * on each call. getChannelIndex reads it back when a stream's tracks are restored.
     */
    private void saveChannelLink(int primaryId, int relatedId) {
        ProgramStore sqliteStore = new ProgramStore(this).open();
        sqliteStore.saveLink(primaryId, relatedId);
        sqliteStore.close();
    }

    /**
     * Deletes the stored programme reminder keyed by channel id and start time, the same key
     * confirmDeleteFavorite passes in.
     */
    private void removeProgram(int channelId, long programTime) {
        ProgramStore sqliteStore = new ProgramStore(this).open();
        sqliteStore.removeReminder((long) channelId, programTime);
        sqliteStore.close();
    }

    /**
     * Sets the favourite flag of the first adapter row whose getPosition equals channelId.
     * removeFavoriteById calls it with false so the row the user sees matches the store. Without
     * an adapter nothing changes, and with legacyMode set only the first row is examined.
     */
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
                    channel.setFavorite(hidden);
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

    /**
     * Plays the channel with this id through the parental-code check, or shows a toast when the
     * user data has no such channel.
     */
    private void openChannelById(long channelId) {
        Channel target = channelManager.getUserData().getChannelById(channelId);
        if (target == null) {
            AppUtils.showStyledToast(this, getResources().getString(R.string.channel_not_found), Toast.LENGTH_LONG);
        } else {
            playProtectedChannel(target);
        }
    }

    /**
     * Writes the flag both to the channel entry and to the group-channel entry in the user data,
     * so channel lookups and group lists agree. Nothing is written while the user data is null.
     */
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

    /**
     * Restores an audio track for the current stream. If the player reports no selected audio
     * track, a toast ends it. In modes 1 and 2 the channel's saved track from ProgramStore is
     * applied on the UI thread when the player supports track selection and has that track. Mode 3
     * applies chosenAudioTrack instead, and any other mode does nothing.
     */
    private void applyAudioTrack(MediaPlayer player) {
        boolean legacyMode = AppUtils.legacyMode;
        try {
            if (TrackUtils.getInstance().getSelectedAudioTrack(player) == null) {
                AppUtils.showStyledToast(this, getResources().getString(R.string.select_audio_track_error), Toast.LENGTH_SHORT);
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        switch (this.playbackMode) {
            case MODE_CHANNEL:
            case MODE_GUIDE:
                // -1 means no track was saved for the channel; then nothing is applied and no
                // toast is shown.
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
                            AppUtils.showStyledToast(this, getResources().getString(R.string.audio_track_not_found), Toast.LENGTH_LONG);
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
            if (this.chosenAudioTrack != -1) {
                if (checkPlayerTrack(player, this.chosenAudioTrack)) {
                    runOnUiThread(new DelayedPlayerStart(this, player));
                    if (!legacyMode) {
                        return;
                    }
                }
                AppUtils.showStyledToast(this, getResources().getString(R.string.audio_track_not_found), Toast.LENGTH_LONG);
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

    static void setAspectModeFor(ChannelsActivity activity, int mode, boolean showMode) {
        activity.setAspectMode(mode, showMode);
    }

	private static final int MILLIS_PER_SECOND = 1000;
	
	private static boolean fullscreen;





	private ActionPopupMenu channelOptionsMenu;

	
	private int channelId;

	/**
	 * End of the archive programme in epoch seconds, set from getEndTime. durationMs minus
	 * channelOffset is the programme's length in seconds.
	 */
	private int durationMs;

	private int selectedPosition;

	/**
	 * Archive time last requested, in epoch seconds. onDataReady subtracts channelOffset from it
	 * to get seekPosition.
	 */
	private long lastPosition;

	/**
	 * Archive time, in epoch seconds, that the next seek starts from. openArchiveProgram sets it
	 * to the programme start.
	 */
	private long currentEpgTime;

	private long epgStartTime;





	private ImageButton prevButton;

	private int selectedVodIndex;
	/**
	 * Index used by resizeVideo: 0 fit, 1 width, 2 height, 3 full screen, 4 16:9, 5 4:3, 6 21:10,
	 * 7 7:3, 8 original size.
	 */
	private int aspectMode;
	private boolean channelSwitchInProgress;
	/**
	 * Programme start per channel id, used to highlight a row in the EPG list. selectProgram keeps
	 * a single entry.
	 */
	private HashMap<Integer, Integer> channelPositions;



	static void dispatchPlayerEvent(ChannelsActivity activity, MediaPlayer player) {
		activity.handlePlayerEvent(player);
	}

	static void dispatchChannelChanged(ChannelsActivity activity, Channel channel) {
		activity.onChannelChanged(channel);
	}

	static void dispatchPopulateChannels(ChannelsActivity activity, Channel channel, String filter) {
		activity.populateChannels(channel, filter);
	}

	static void dispatchPlayVideo(ChannelsActivity activity, Video video, String quality) {
		activity.playVideo(video, quality);
	}

	static void dispatchToggleControls(ChannelsActivity activity, boolean flag) {
		activity.toggleControls(flag);
	}

	/**
	 * Clears the adapter's current-programme mark and, when the pager's channel has a remembered
	 * programme start in channelPositions, marks that programme again. Callers run it after each
	 * rebind of the EPG list, so the highlight survives new data.
	 */
	private void restoreAdapterPosition(ArchiveAdapter adapter) {
		if(adapter == null) {
			return;
		}
		adapter.clearCurrentProgram();
		if(channelPager != null) {
			if(channelPositions.containsKey(channelPager.getChannelId())) {
				adapter.selectProgram((long) channelPositions.get(Integer.valueOf(channelPager.getChannelId())).intValue());
			}
		}
	}

	/**
	 * Before a favourite programme is removed, the user is asked while the preference under
	 * stringTable[35] is true (the default). The dialog's checkbox lets the user switch the
	 * warning off, and DeleteFavoriteConfirmListener receives that checkbox together with the
	 * programme. With the warning off, the reminder is removed at once.
	 */
	private void confirmDeleteFavorite(FavoriteProgram info) {
		boolean showWarning = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getBoolean(stringTable[35], true);
		if (showWarning) {
			View checkBoxView = getLayoutInflater().inflate(R.layout.delete_favorite_programs, null);
			CheckBox cb = (CheckBox) checkBoxView
					.findViewById(R.id.delete_favorite_check_not_show_again);
			cb.setText(getResources().getString(R.string.check_not_show_again));
			String warningTxt = getResources().getString(
					R.string.delete_favorite_program_warning_msg);
			TextView tv = (TextView) checkBoxView
					.findViewById(R.id.delete_favorite_programs_warning_message);
			tv.setText(warningTxt);
			cb.setOnCheckedChangeListener(new NoopCheckedChangeListener(this));
			AlertDialog removeDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(checkBoxView)
					.setNegativeButton(android.R.string.cancel, new NoOpOkListener(this))
					.setPositiveButton(android.R.string.ok, new DeleteFavoriteConfirmListener(this, cb, info))
					.create();
			removeDialog.show();
			// Outside legacy mode the dialog's listener is left to act; with legacyMode set, the
			// removal below also runs immediately.
			if (!AppUtils.legacyMode) {
				return;
			}
		}
		removeProgram(info.getChannelId(), info.getStartTime());
	}

	private void onChannelChanged(Channel channel) {}

	/**
	 * Starts playback of the given channel. The string is passed on as the last argument of
	 * requestStreamUrl: playProtectedChannel supplies the stored parental code for protected
	 * channels and an empty string otherwise. channels is replaced here by the favourites, which
	 * playNextChannel and previousChannel then cycle through.
	 */
	private void populateChannels(Channel selected, String filter) {
		boolean legacy = AppUtils.legacyMode;
		channels = new ArrayList<Channel>();
		Iterator<Channel> iterator = channelManager.getUserData().getFavoriteChannels().iterator();
		boolean stoppedEarly = false;
		while(iterator.hasNext()) {
			channels.add(iterator.next());
			if(legacy) {
				stoppedEarly = true;
				break;
			}
		}
		// currentChannelId is updated first because isChannelLoaded looks the channel up by it.
		if(!stoppedEarly && selected != null) {
			currentChannelId = selected.getPosition();
		}
		if(isChannelLoaded()) {
			refreshProgram(selected.getPosition(), selected.getStartTime(), selected.isProtected(), filter);
			if(!legacy) {
				return;
			}
		}
		// When the user data does not know the channel, only the programme text is updated, from
		// the EPG list's selected row.
		Program program = (Program) epgList.getSelectedItem();
		if(program != null) {
			updateProgramInfo(program);
		}
	}

	/**
	 * currentVideo must be set before showDialog(3), because onCreateDialog and onPrepareDialog
	 * read it for dialog 3.
	 */
	private void showVideoDialog(Video video) {
		currentVideo = video;
		showDialog(3);
	}

	/**
	 * Keeps the name of the video last shown in the details dialog for updateChannelInfo case 3,
	 * then requests the film URL at the given quality. The URL arrives in onDataReady as a URL
	 * status.
	 */
	private void playVideo(Video video, String newQuality) {
		if(video != null) {
			currentVideoName = "";
			if(currentVideo != null) {
				currentVideoName = currentVideo.getName();
			}
			selectedVodIndex = video.getIndex();
			
			channelManager.requestVodFilmUrl(selectedVodIndex, newQuality);
		}
	}

	private void reportStatus(String message) {}
	
	/**
	 * Binds programmes read from ProgramStore to the EPG list. Without channelPager it does
	 * nothing, since the date label and the remembered highlight are keyed by the pager's channel.
	 * The existing adapter is reused and rebuilt only with legacyMode set.
	 */
	private void showPrograms(ArrayList<Program> programs) {
		epgList.setLoading(false);
		if(channelPager != null) {
			this.programs = programs;
			nextButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			updateDateLabel();
			ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
			if(adapter != null) {
				adapter.setItems(programs);
				if(AppUtils.legacyMode) {
					adapter = new ArchiveAdapter(this, programs);
				}
			}
			else {
				adapter = new ArchiveAdapter(this, programs);
			}
			epgList.setAdapter(adapter);
			restoreAdapterPosition(adapter);
			adapter.notifyDataSetChanged();
			epgList.showEmptyMessage(false);
			epgList.scrollToSelection();
		}
	}

	/**
	 * True when the player has a track at this index, as TrackUtils reports it.
	 */
	private boolean checkPlayerTrack(MediaPlayer player, int track) {
		return TrackUtils.getInstance().hasTrack(player, track);
	}

	/**
	 * Adds the pending jump in seekOffset to the archive time once, then zeroes it so a
	 * repeated call does not apply it again. The archive URL is requested before the program
	 * window is moved.
	 */
	private void syncPlaybackTime() {
		archivePanel.setVisibility(View.GONE);
		mediaControllerLayout.setVisibility(View.GONE);
		// seekOffset is used up here: with currentEpgTime 1000 and Plus5 pressed, 300 is added,
		// giving 1300, and seekOffset returns to 0.
		currentEpgTime += seekOffset;
		seekOffset = 0;
		long newEpgTime = currentEpgTime;
		Channel channel = channelManager.getUserData().getChannelById(currentChannelId);
		int channelId = currentChannelId;
		// A channel the user data does not know counts as unprotected in the archive request.
		boolean enabled = channel != null ? channel.isProtected() : false;
		lastPosition = newEpgTime;
		channelManager.requestArchiveUrl(channelId, newEpgTime, enabled, parentalCode);
		// Past the end of the programme window, the window moves to the programme that contains
		// the new time or, failing that, to the first loaded programme. Because channelOffset plus
		// offset equals newEpgTime, currentEpgTime keeps its value and only the window changes.
		if(newEpgTime > durationMs) {
			Program program = findProgramAtTime(newEpgTime);
			if(program == null) {
				if(programs.size() > 0) {
					program = programs.get(0);
				}
			}
			if(program != null) {
				int offset = (int) (newEpgTime - program.getStartTime());
				channelOffset = program.getStartTime();
				durationMs = program.getEndTime();
				currentEpgTime = channelOffset + offset;
			}
			if(!AppUtils.legacyMode) {
				return;
			}
		}
		// Before the window start, the window moves back the same way, falling back to the last
		// loaded programme. For example, with programmes 3600-5000 and 5000-7000 and a window of
		// 5000-7000, a new time of 4700 selects 3600-5000.
		if(newEpgTime < channelOffset) {
			Program program = findProgramAtTime(newEpgTime);
			if(program == null) {
				if(programs.size() > 0) {
					program = programs.get(programs.size() - 1);
				}
			}
			if(program != null) {
				int offset = (int) (newEpgTime - program.getStartTime());
				channelOffset = program.getStartTime();
				durationMs = program.getEndTime();
				currentEpgTime = channelOffset + offset;
			}
		}
	}

	/**
	 * Index in channels of the channel whose getPosition equals position, or -1 when channels is
	 * null or holds no such channel. The first match wins.
	 */
	private int indexOfChannel(int position) {
		boolean legacy = AppUtils.legacyMode;
		int test = -1;
		if(channels != null) {
			int i = 0;
			for(Channel channel : channels) {
				if(channel != null && channel.getPosition() == position) {
					if(!legacy) {
						return i;
					}
					test = i;
				}
				i++;
				if(legacy) {
					break;
				}
			}
		}
		return test;
	}

	static long setLastEpgUpdate(ChannelsActivity activity, long time) {
		activity.lastEpgUpdate = time;
		return time;
	}

	static TextView getTimeView(ChannelsActivity activity) {
		return activity.timeView;
	}

	private Program currentProgram() {
		return null;
	}

	/**
	 * Programme whose start equals startTime exactly, or null.
	 */
	private Program findProgramAt(long startTime) {
		int index = indexOfProgram(startTime);
		Program result = null;
		if(index != -1) {
			result = programs.get(index);
		}
		return result;
	}

	private void setChannelTime(int channelId, long time) {
		ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
		manager.requestEpgSilent(channelId, time);
	}

	/**
	 * forceUpdate shows the chosen mode even when it is unchanged. The video is resized and
	 * the mode saved only when the index actually changes.
	 */
	private void setAspectMode(int index, boolean forceUpdate) {
		if(forceUpdate) {
			overlayStatus.showSurfaceMode(index);
		}
		if(aspectMode != index) {
			aspectMode = index;
			// resizeVideo reads aspectMode, so the field must change before it is called; the new
			// mode is saved afterwards.
			resizeVideo();
			AppUtils.setViewMode(this, aspectMode);
		}
	}

	/**
	 * Loads the EPG of the pager's channel for the day at time (epoch seconds). When fromServer is
	 * true, the database is skipped and requestEpgNoDatabase is called. Otherwise ProgramStore is
	 * first purged of programmes older than now, and a cached day is shown at once through
	 * showPrograms. On a cache miss the list is cleared and requestEpg is called; onDataReady
	 * writes its EPG result back to the store. Nothing happens without channelPager.
	 */
	private void loadPrograms(long time, boolean fromServer) {
		if(channelPager != null) {
			if(fromServer) {
				ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
				if(adapter != null) {
					adapter.clear();
				}
				epgList.setLoading(true);
				ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
				manager.requestEpgNoDatabase(channelPager.getChannelId(), time);
			} else {
				ProgramStore store = new ProgramStore(this).open();
				// The cutoff is the current time in epoch seconds, the same unit as the programme
				// times compared against it.
				long cutoff = System.currentTimeMillis() / MILLIS_PER_SECOND;
				store.removeOlderThan(cutoff);
				if(store.hasPrograms(channelPager.getChannelId(), time)) {
					ArrayList<Program> stored = store.getProgramsAt(channelPager.getChannelId(), time);
					// The store is closed before the early return; on a cache miss it is closed
					// just below instead.
					store.close();
					showPrograms(stored);
					if(!AppUtils.legacyMode) {
						return;
					}
				}
				store.close();
				ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
				if(adapter != null) {
					adapter.clear();
				}
				epgList.setLoading(true);
				ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
				manager.requestEpg(channelPager.getChannelId(), time);
			}
		}
	}

	private void handlePlayerEvent(MediaPlayer player) {
		boolean legacy = AppUtils.legacyMode;
		// Restores a saved or matching audio track once the player reports track information.
		// Without TrackInfo support, or without track selection, it does nothing.
		if(TrackUtils.getInstance().getTrackInfoClass(player) == null) {
			return;
		}
		if(!isPlayerReady(player)) {
			return;
		}
		// Modes 1 and 2 first try the saved track index for the channel, then fall back to the
		// track matching its stream URL. Mode 3 only restores chosenAudioTrack. Any other mode does
		// nothing.
		switch(streamType) {
		case 1:
		case 2:
			int channel = getChannelIndex(currentChannelId);
			// Without a saved track index, fall back to the channel's stream track.
			boolean findByStream = true;
			if(channel != -1) {
				findByStream = false;
				if(checkPlayerTrack(player, channel)) {
					runOnUiThread(new DelayedPlayRunnable(this, player, channel));
					// If a saved index exists but the player lacks that track, findByStream stays
					// false and the stream match below is not tried. With legacyMode set, a found
					// index still falls through to the stream match.
					findByStream = legacy;
				}
			}
			if(findByStream) {
				Channel found = channelManager.getUserData().getChannelById(currentChannelId);
				if(found != null) {
					String serverUrl = found.getStreamUrl();
					int match = TrackUtils.getInstance().findTrackIndex(player, serverUrl);
					if(match != -1) {
						runOnUiThread(new DelayedPlayRunnable(this, player, match));
					}
				}
			}
			if(!legacy) {
				return;
			}
			break;
		case 3:
			break;
		default:
			return;
		}
		if(chosenAudioTrack != -1 && checkPlayerTrack(player, chosenAudioTrack)) {
			runOnUiThread(new PlaybackStartRunnable(this, player));
		}
	}

	static void dispatchApplySelection(ChannelsActivity activity, int value) {
		activity.selectChannelById(value);
	}

	static void dispatchStartPlayback(ChannelsActivity activity, MediaPlayer player) {
		activity.startPlayback(player);
	}

	static void dispatchOpenChannel(ChannelsActivity activity, Channel channel) {
		activity.playProtectedChannel(channel);
	}

	static void dispatchReportStatus(ChannelsActivity activity, String message) {
		activity.reportStatus(message);
	}

	/**
	 * Builds the options menu for a channel. Action ids: 1 favourite channel, 4 play, 2 EPG or
	 * archive, 3 favourite programme. Video channels get favourite, play and EPG, plus the
	 * programme item when the channel has an archive; other channels get play only.
	 * ChannelRegistry receives the chosen item together with the channel. The menu is stored in
	 * channelOptionsMenu but not shown here.
	 */
	private void showChannelOptions(Channel channel) {
		String addToFavorites = getResources().getString(
				R.string.add_remove_fav_channel);
		Drawable image = getResources().getDrawable(
				android.R.drawable.btn_star_big_on);
		ActionItem favoritesAction = new ActionItem(1, addToFavorites, image);
		// The play label depends on whether the channel is video; the EPG label and icon depend on
		// whether it has an archive.
		String playVideo = getResources().getString(
				channel.isVideo() ? R.string.play_video : R.string.play_audio);
		Drawable playIcon = getResources().getDrawable(R.drawable.play_icon);
		ActionItem playAction = new ActionItem(4, playVideo, playIcon);
		String epg = channel.hasArchive() ? getResources().getString(
				R.string.show_archive) : getResources().getString(R.string.show_epg);
		Drawable epgIcon = channel.hasArchive() ? getResources().getDrawable(R.drawable.epg_icon)
				: getResources().getDrawable(R.drawable.epg_icon_no_archive);
		ActionItem epgAction = new ActionItem(2, epg, epgIcon);
		String addToProgramFavorites = getResources().getString(
				R.string.add_remove_fav_program);
		Drawable addProgramImg = getResources().getDrawable(R.drawable.favorite_program_icon);
		ActionItem addProgramToFavorites = new ActionItem(3, addToProgramFavorites, addProgramImg);
		channelOptionsMenu = new ActionPopupMenu(this, 1);
		if(channel.isVideo()) {
			channelOptionsMenu.addItem(favoritesAction);
			channelOptionsMenu.addItem(playAction);
			channelOptionsMenu.addItem(epgAction);
			if(channel.hasArchive()) {
				channelOptionsMenu.addItem(addProgramToFavorites);
				if(AppUtils.legacyMode) {
					channelOptionsMenu.addItem(playAction);
				}
			}
		} else {
			channelOptionsMenu.addItem(playAction);
		}
		channelOptionsMenu.setItemListener(new ChannelRegistry(this, channel));
		channelOptionsMenu.setDismissCallback(new ChannelOptionsDismissListener(this));
	}

	static boolean setChannelSwitchInProgress(ChannelsActivity activity, boolean inProgress) {
		activity.channelSwitchInProgress = inProgress;
		return inProgress;
	}
	
	private void onPlaybackStopped() {}

	/**
	 * Index in programs of the programme starting exactly at startTime, or -1. The first match
	 * wins.
	 */
	private int indexOfProgram(long startTime) {
		boolean legacy = AppUtils.legacyMode;
		int index = -1;
		if(programs != null) {
			int i = 0;
			for(Program item : programs) {
				if(item != null && item.getStartTime() == startTime) {
					if(!legacy) {
						return i;
					}
					index = i;
				}
				i++;
				if(legacy) {
					break;
				}
			}
		}
		return index;
	}

	static int setCurrentChannelId(ChannelsActivity activity, int channelId) {
		activity.currentChannelId = channelId;
		return channelId;
	}

	static int getPlaybackDuration(ChannelsActivity activity, MediaPlayer player) {
		return activity.computeDuration(player);
	}

	static long setLastPosition(ChannelsActivity activity, long position) {
		activity.lastPosition = position;
		return position;
	}

	static TextView getCurrentProgramText(ChannelsActivity activity) {
		return activity.currentProgramText;
	}

	/**
	 * Loads the channel list. With AppUtils.isSubtitlesEnabled true it goes through
	 * refreshSession; otherwise through connectService without forcing a full reload.
	 */
	private void updateControls() {
		if(AppUtils.isSubtitlesEnabled(this)) {
			refreshSession();
			if(!AppUtils.legacyMode) {
				return;
			}
		}
		connectService(false);
	}

	/**
	 * Redraws one visible row in place. The adapter position becomes a child index by subtracting
	 * the first visible position; for example, position 12 with first visible 10 is child 2, and
	 * getView reuses that child as its convert view. For rows off screen, getChildAt returns null.
	 */
	private void refreshListItem(int position) {
		int beginPosition = channelList.getFirstVisiblePosition();
		int endPosition = position - beginPosition;
		View view = channelList.getChildAt(endPosition);
		channelList.getAdapter().getView(position, view, channelList);
	}

	static void dispatchUpdateChannel(ChannelsActivity activity, Channel channel) {
		activity.updateChannel(channel);
	}

	/**
	 * Removes the channel from FavoritesManager and from the service's favourites, clears the flag
	 * on the channel object and in the user data, and redraws the list. No confirmation is asked
	 * here.
	 */
	private void removeFavoriteChannel(Channel selected) {
		FavoritesManager.getInstance().removeId(selected.getPosition());
		selected.setFavorite(false);
		channelManager.requestFavoritesUpdate();
		setChannelFlags((long) selected.getPosition(), false);
		ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps one remembered programme: the map is cleared, then the pager channel's programme start
	 * is stored and marked in the adapter, so restoreAdapterPosition can mark it again after a
	 * reload.
	 */
	private void selectProgram(Program program) {
		channelPositions.clear();
		channelPositions.put(channelPager.getChannelId(), program.getStartTime());
		ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
		if(adapter != null) {
			adapter.clearCurrentProgram();
			adapter.selectProgram((long) program.getStartTime());
			adapter.notifyDataSetChanged();
		}
	}

	private boolean isPlayerReady(MediaPlayer player) {
		return TrackUtils.getInstance().supportsTrackSelection(player);
	}

	static boolean setActive(ChannelsActivity activity, boolean active) {
		activity.active = active;
		return active;
	}

	static boolean setFullscreen(boolean value) {
		fullscreen = value;
		return value;
	}

	/**
	 * Steps the VOD grid one page back. Page numbers live in epgDay and start at 1, so on page 1
	 * only a toast appears. Genre 6003 pages through the last search query; with an empty query
	 * nothing is requested and epgDay keeps its value.
	 */
	private void onPrevPage() {
		if(gridView != null) {
			if(epgDay - 1 < 1) {
				AppUtils.showStyledToast(this, getResources().getString(R.string.prev_film_limit), Toast.LENGTH_SHORT);
				return;
			}
			if(channelId == 6003) {
				String query = AppUtils.getLastSearchQuery(this);
				if(!query.equals("")) {
					channelManager.requestMoviesSearch(channelId, --epgDay, query);
				}
				if(!AppUtils.legacyMode) {
					return;
				}
			}
			channelManager.requestMoviesGenre(channelId, --epgDay);
		}
	}

	/**
	 * Length of the stream in milliseconds. Archive streams (streamType 2) use the programme
	 * window: channelOffset 3600 and durationMs 5400 give 1,800,000 ms. Other streams ask the
	 * player.
	 */
	private int computeDuration(MediaPlayer player) {
		if(streamType == 2) {
			return (durationMs - channelOffset) * 1000;
		}
		return player.getDuration();
	}

	static int setSeekOffset(ChannelsActivity activity, int value) {
		activity.seekOffset = value;
		return value;
	}

	static TextView getTitleView(ChannelsActivity activity) {
		return activity.titleView;
	}
	private static final int STATE_LIVE = 1;
	private static final int HIDE_MESSAGE = 2;
	private boolean switchInProgress;
	private int scrollOffset;
	private int scrollX;
	private long savedTimestamp;
	private ProgressBar loadingBar;
	private LinearLayout channelsLayout;
	private RelativeLayout sidePanelLayout;
	private ImageView iconView;
	private String enteredCode;
	private OnScreenDisplay overlayInfo;
	private GroupsListView groupList;
	/**
	 * The last digit-entry dialog, kept so isNumberInputShown can tell whether it is on screen.
	 */
	private AlertDialog channelNumberDialog;

	/**
	 * Highlights the channel whose getPosition is n, shows its number and name, and loads its EPG.
	 * The row defaults to 0, or to 1 in the 5675 and 5677 views when the list has rows. An n of
	 * -1, or a channel not in the adapter, keeps that default. With an empty list the info label
	 * is cleared and the EPG is emptied through selectChannel(null).
	 */
	private void selectChannelById(int n) {
		boolean bl2 = AppUtils.legacyMode;
		// in these view modes the list starts one row further down
		int n3 = ((currentGroupOrder == 5675 || currentGroupOrder == 5677)
				&& channelList.getCount() > 0) ? 1 : 0;
		ChannelListAdapter channelAdapter = (ChannelListAdapter) this.channelList
				.getAdapter();
		Channel channel = null;
		boolean hasChannel = false;
		// With legacyMode set, the first adapter channel is taken directly, skipping the checking
		// and selection below.
		scan: {
			if (n != -1) {
				if (channelList.getCount() > 0 && channelAdapter != null) {
					ArrayList<Channel> arrayList = channelAdapter.getChannels();
					for (int i = 0; i < arrayList.size(); i++) {
						if (bl2) {
							channel = arrayList.get(i);
							hasChannel = true;
							break scan;
						}
						if (arrayList.get(i) != null) {
							if (arrayList.get(i).getPosition() == n) {
								n3 = i;
								break;
							}
						}
					}
				}
			}
			this.channelList.setItemChecked(n3, true);
			channelList.setSelection(n3);
			if (channelAdapter != null) {
				if (channelAdapter.getCount() > 0) {
					// The focus runnable runs on a new thread and is given this handler, which
					// belongs to the UI thread's looper.
					Handler handler = new Handler();
					Thread t = new Thread(
							new PostActivityRunnable(this, handler));
					t.start();
				}
			}
			if (channelList.getCount() > 0) {
				channel = (Channel) channelList.getItemAtPosition(n3);
				hasChannel = true;
			}
		}
		if (hasChannel) {
			showChannelInfo(channel);
			selectChannel(channel);
			if (!bl2)
				return;
		}
		if (channelInfoView != null) {
			channelInfoView.setText("");
			channelInfoView.setVisibility(View.INVISIBLE);
		}
		selectChannel(null);
	}

	static void playChannelById(ChannelsActivity activity, long l) {
		activity.playChannelByIdLookup(l);
	}

	static void playChannel(ChannelsActivity activity, Channel channel) {
		activity.playProtectedChannel(channel);
	}

	/**
	 * Shows a VOD page. The genre adapter is created only the first time, while the grid gets a
	 * new VideoAdapter for every page. active is cleared, and once the grid has an adapter a
	 * thread is started with a UI-thread Handler.
	 */
	private void showVodContent(GuideData userDataResponse) {
		this.active = false;
		if (this.vodGenresList != null)
			if (this.vodGenresList.getAdapter() == null)
				this.vodGenresList.setAdapter(new VodGenreAdapter(
						this, userDataResponse.getGenres()));
		VideoAdapter vodChannelAdapter = new VideoAdapter(
				this, userDataResponse.getVideos());
		this.gridView.setAdapter(vodChannelAdapter);
		refreshTitle();
		if (this.gridView.getAdapter() != null) {
			Handler handler = new Handler();
			Thread t = new Thread(new DelayedPostRunnable(this,
					handler));
			t.start();
		}
	}

	/**
	 * stringTable[6] names the system service that is cast to AudioManager. The music stream moves
	 * one step up or down, with the platform's feedback sound.
	 */
	private void adjustVolume(boolean up) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(stringTable[6]);
		int direction = up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
				AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * True while the group with order 5669 is shown. In that view, updateChannelList and
	 * buildChannelList fill the list with the first group's favourites, and next and previous
	 * channel step through the list adapter.
	 */
	private boolean isEpgMode() {
		return currentGroupOrder == 5669;
	}

	static boolean setEpgVisible(ChannelsActivity activity, boolean bl) {
		activity.epgVisible = bl;
		return bl;
	}

	/**
	 * An empty parentalCode means no code is stored.
	 */
	private boolean hasPasscode() {
		boolean bl;
		bl = true;
		return parentalCode.equals("") ? false : bl;
	}

	static int setLastSelection(ChannelsActivity activity, int n) {
		activity.lastSelection = n;
		return n;
	}

	static PlaybackTicker getPlaybackTicker(ChannelsActivity activity) {
		return activity.playbackTicker;
	}

	/**
	 * Programme whose start-to-end range, both ends included, holds time l. The first in list
	 * order wins, so at a boundary time of 5000 with 3600-5000 and 5000-7000 the earlier programme
	 * is returned. Returns null when none matches or programs is null; with legacyMode set it
	 * returns the first programme.
	 */
	private Program findProgramAtTime(long l) {
		boolean bl2 = AppUtils.legacyMode;
		int found = -1;
		if (programs != null) {
			Iterator<Program> iterator = programs.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				Program program3 = iterator.next();
				if (bl2)
					return program3;
				if (program3 != null && l >= program3.getStartTime()
						&& l <= program3.getEndTime()) {
					found = i;
					break;
				}
				i++;
			}
		}
		Program program2;
		if (found != -1)
			program2 = programs.get(found);
		else
			program2 = null;
		return program2;
	}

	/**
	 * Asks for confirmation before removing a favourite channel. The preference under
	 * stringTable[5] (true by default) decides whether the warning appears. SaveCheckboxListener
	 * receives the checkbox and the channel for the OK button.
	 */
	private void confirmDeleteFavorite(final Channel channel) {
		if (channel != null) {
			boolean bl = PreferenceManager
					.getDefaultSharedPreferences(this.getBaseContext())
					.getBoolean(stringTable[5], true);
			if (!bl) {
				this.removeFavoriteChannel(channel);
				return;
			}
			LayoutInflater li = getLayoutInflater();
			View dlgView = li.inflate(R.layout.delete_favorite_warning,
					null);
			CheckBox dontShowAgain = (CheckBox) dlgView
					.findViewById(R.id.delete_favorite_check_not_show_again);
			dontShowAgain.setText(getResources().getString(
					R.string.check_not_show_again));

			String delete_favorite_warning_msg = getResources().getString(
					R.string.delete_favorite_warning_msg);
			TextView warning = (TextView) dlgView
					.findViewById(R.id.delete_favorite_warning_message);
			warning.setText(delete_favorite_warning_msg);
			dontShowAgain
					.setOnCheckedChangeListener(new NoopCheckedChangeListener(this));

			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setIcon(android.R.drawable.ic_dialog_alert).setView(dlgView)
					.setNegativeButton(R.string.cancel, new EmptyDialogListener(this))
					.setPositiveButton(android.R.string.ok,
							new SaveCheckboxListener(this, dontShowAgain, channel))
							.create();
			dlg.show();
			// With legacyMode set, the favourite is also removed without waiting for the dialog.
			if (AppUtils.legacyMode)
				this.removeFavoriteChannel(channel);
		}
	}

	/**
	 * Applies the channel list of a status-13 result to the current adapter without replacing the
	 * adapter.
	 */
	private void refreshChannelAdapter(GuideData userDataResponse) {
		ChannelListAdapter channelAdapter = (ChannelListAdapter) this.channelList
				.getAdapter();
		if (channelAdapter != null) {
			channelAdapter.setVisibleChannels(userDataResponse.getChannels());
			channelAdapter.notifyDataSetChanged();
		}
	}

	static boolean setChannelSwitching(ChannelsActivity activity, boolean bl) {
		activity.channelSwitching = bl;
		return bl;
	}

	static int addScrollX(ChannelsActivity activity, int n) {
		return activity.scrollX += n;
	}

	static EPGListView getEpgList(ChannelsActivity activity) {
		return activity.epgList;
	}

	/**
	 * Shows the controls panel and hides the player controller, programme text and next-programme
	 * label. Each view is checked for null first.
	 */
	private void showChannelPanel() {
		if (controlsLayout != null)
			controlsLayout.setVisibility(View.VISIBLE);
		if (mediaControllerLayout != null)
			mediaControllerLayout.setVisibility(View.GONE);
		if (currentProgramText != null)
			currentProgramText.setVisibility(View.GONE);
		if (infoLabel != null)
			infoLabel.setVisibility(View.GONE);
	}

	/**
	 * Plays the channel with this number, or shows a toast when there is none; -1 is ignored.
	 */
	private void playChannelByIdLookup(long l) {
		if (l != -1) {
			Channel channel = channelManager.getUserData()
					.getChannelByNumber(l);
			if (channel == null) {
				String string = this.getResources().getString(
						R.string.channel_not_found);
				AppUtils.showStyledToast(this, string, Toast.LENGTH_LONG);
			} else {
				playProtectedChannel(channel);
			}
		}
	}

	/**
	 * Adds a channel that is not yet a favourite. Unlike toggleFavorite, an existing favourite is
	 * left as it is.
	 */
	private void addFavorite(Channel channel) {
		if (channel != null) {
			boolean bl = channel.isFavorite();
			int channelId = channel.getPosition();
			if (!bl) {
				FavoritesManager.getInstance().addId(channelId);
				channel.setFavorite(true);
				channelManager.requestFavoritesUpdate();
				setChannelFlags((long) channelId, true);
				ChannelListAdapter channelAdapter = (ChannelListAdapter) channelList
						.getAdapter();
				if (channelAdapter != null)
					channelAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setLoadingVisible(boolean bl) {
		if (this.loadingBar != null)
			this.loadingBar
					.setVisibility(bl ? View.VISIBLE : View.GONE);
	}

	private void noop() {
	}

	static int setChosenAudioTrack(ChannelsActivity activity, int n) {
		activity.chosenAudioTrack = n;
		return n;
	}

	/**
	 * Digit-entry dialog opened by a number key; the key code minus 7 is the digit. For example,
	 * KEYCODE_5 (12) becomes 5. Callers pass only codes above KEYCODE_0, so digits 1 to 9 start an
	 * entry. The input type is TYPE_NULL, so no soft keyboard opens. ChannelNumberKeyListener and
	 * ChannelSearchWatcher are attached to the field, the watcher together with the label.
	 */
	private void showChannelNumberDialog(int n) {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.channel_select_dlg,
				null);
		EditText editChannel = (EditText) dialogView
				.findViewById(R.id.channel);
		editChannel.setInputType(InputType.TYPE_NULL);
		TextView preselectedChannel = (TextView) dialogView
				.findViewById(R.id.preselected_channel);
		preselectedChannel
				.setText("");
		// key codes 7..16 are the digit keys 0..9
		int selectedChannelNumber = n - 7;
		editChannel.append(String.valueOf(selectedChannelNumber));
		Channel channel = findChannelById(String
				.valueOf(selectedChannelNumber));
		if (channel != null) {
			preselectedChannel.setText(channel.getIconUrl());
		}
		ContextThemeWrapper ctw = getThemedContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw)
				.setTitle(R.string.channel_number)
				.setIcon(R.drawable.channels_unselected)
				.setView(dialogView)
				.setPositiveButton(R.string.start,
						new ChannelNumberDialogListener(this, editChannel));

		// The second button is offered only during live playback while the banner is visible.
		if ((playbackMode == STATE_LIVE) && isEpgVisible()) {
			builder.setNegativeButton(R.string.select_channel,
					new ChannelNumberConfirmListener(this, editChannel));
		}

		final AlertDialog channelDialog = builder.create();
		channelNumberDialog = channelDialog;
		editChannel.addTextChangedListener(new ChannelSearchWatcher(this,
				preselectedChannel, editChannel));

		editChannel.setOnKeyListener(new ChannelNumberKeyListener(this,
				editChannel, channelDialog));
		channelDialog.show();
	}

	static void refreshChannels(ChannelsActivity activity) {
		activity.channelManager.refreshChannelList(false);
	}

	/**
	 * Opens the EPG of a channel at its day. The channel's start time (epoch seconds) becomes the
	 * local day start; a zero or negative start uses now. When the banner is hidden and the
	 * favourites view is off, a remembered day for the channel wins. In both cases a new
	 * ChannelPager is created and that day loaded, cache first.
	 */
	private void showProgramInfo(Channel channel) {
		if (!isEpgVisible() && !isFavoritesMode()) {
			long l = channel.getStartTime() * 1000L;
			l = l <= 0L ? System.currentTimeMillis() : l;
			Date date = new Date(l);
			Date startOfDay = AppUtils.getLocalDayStart(date);
			long l2 = startOfDay.getTime();
			long resumeTime = l2 / 1000L;
			int channelId = channel.getPosition();
			if (resumePositions.containsKey(channelId)) {
				resumeTime = resumePositions.get(channelId);
			}

			channelPager = new ChannelPager(channel, resumeTime);
			long n = this.channelPager.getStartTime();
			this.loadPrograms(n, false);
		} else {
			long l = channel.getStartTime() * 1000L;
			long l2;
			l2 = l <= 0L ? System.currentTimeMillis() : l;
			Date date = new Date(l2);
			Date startOfDay = AppUtils.getLocalDayStart(date);
			long fromTime;
			fromTime = startOfDay.getTime() / 1000L;
			channelPager = new ChannelPager(channel, fromTime);
			long n = channelPager.getStartTime();
			loadPrograms(n, false);
		}
	}

	/**
	 * Mutes or unmutes the music and system streams; with legacyMode set, only the music stream.
	 */
	private void setAudioMute(boolean bl) {
		boolean bl2 = AppUtils.legacyMode;
		int[] arrn = new int[] { AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM };
		AudioManager audioManager = (AudioManager) this
				.getSystemService(stringTable[6]);
		for (int stream : arrn) {
			audioManager.setStreamMute(stream, bl);
			if (bl2)
				break;
		}
	}

	static boolean isFullscreen() {
		return fullscreen;
	}

	private void hideChannelPanel() {
		resizeVideo();
	}

	/**
	 * Audio track saved for the channel by saveChannelLink. Callers treat -1 as "none saved".
	 */
	private int getChannelIndex(int n) {
		ProgramStore programStore = new ProgramStore(this).open();
		int n2 = programStore.getIndex(n);
		programStore.close();
		return n2;
	}

	static GroupsListView getGroupList(ChannelsActivity activity) {
		return activity.groupList;
	}

	static void removeFavorite(ChannelsActivity activity, int n) {
		activity.removeFavoriteById(n);
	}

	/**
	 * Plays a channel. If the channel is protected and no code is stored, it asks for the parental
	 * code first. The password dialog's OK listener receives the view, a StringBuilder and the
	 * channel. The field's focus and the dialog's show are both posted 200 ms later. With a stored
	 * code, that code is passed on; unprotected channels pass an empty string.
	 */
	private void playProtectedChannel(final Channel channel) {
		boolean bl = AppUtils.legacyMode;
		StringBuilder sb = new StringBuilder();
		if (channel != null) {
			currentChannelNumber = channel.getPosition();
			if (channel.isProtected()) {
				if (!this.hasPasscode()) {
					final View view = LayoutInflater.from(this).inflate(
							R.layout.protected_channel, null);
					ContextThemeWrapper themedContext = getThemedContext();
					ProtectedChannelDialog builder = new ProtectedChannelDialog(
							this, themedContext);

					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(getResources().getString(
							R.string.protected_channel));
					builder.setMessage(getResources().getString(
							R.string.enter_code));

					EditText password = (EditText) view
							.findViewById(R.id.password);
					password.setOnEditorActionListener(new ChannelsEnterKeyListener(
							this));
					TextView info = (TextView) view.findViewById(R.id.info);
					info.setText("");
					builder.setView(view);

					builder.setPositiveButton(
							getResources().getString(android.R.string.ok),
							new ParentalCodeDialogListener(this, view, sb,
									channel));

					builder.setNegativeButton(
							getResources().getString(android.R.string.cancel),
							new EmptyDialogListener(this));
					new Handler().postDelayed(new EditTextFocusRunnable(this,
							password), DEFAULT_DELAY);

					final AlertDialog dialog = builder.create();

					// SOFT_INPUT_STATE_ALWAYS_HIDDEN
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					new Handler().postDelayed(
							new DialogShowTask(this, dialog), DEFAULT_DELAY);
					if (!bl)
						return;
				}

				// enteredCode records the code sent with this request.
				this.enteredCode = this.parentalCode;
				this.populateChannels(channel, this.enteredCode);
				if (!bl)
					return;
			}
			this.populateChannels(channel, "");
		}
	}

	/**
	 * True when the display's reflected height exceeds the height it reports to apps; the
	 * reflected method's name is stringTable[4]. If reflection fails, the raw height stays 0 and
	 * the result is false. getResourceDimension returns 0 when this is true.
	 */
	private boolean isDisplayShort() {
		boolean bl = false;
		Display display2 = getWindowManager().getDefaultDisplay();
		int rawHeight = 0;
		try {
			rawHeight = (Integer) Display.class.getMethod(stringTable[4]).invoke(
					display2);
		} catch (Exception exception) {
			;
		}
		int displayHeight = display2.getHeight();
		if (rawHeight - displayHeight > 0)
			bl = true;
		return bl;
	}

	private ArrayList<ChannelGroup> getChannelGroups() {
		return this.channelManager.getUserData().getGroups();
	}

	static GridView getGridView(ChannelsActivity activity) {
		return activity.gridView;
	}

	/**
	 * Handles VOD genre requests. 6000 leaves VOD: the player is released and the TV view restored
	 * through setViewState(5673). Any other id opens that genre at page 1 in mode 3. For 6003 a
	 * search dialog opens instead of a request, except with legacyMode set.
	 */
	private void handleRequest(int n) {
		if (n == 6000) {
			releasePlayer();
			setViewState(5673);
		} else {
			clearInfoTexts();
			playbackMode = 3;
			channelId = n;
			epgDay = 1;

			if (n == 6003) {
				showSearchDialog();
				if (!AppUtils.legacyMode)
					return;
			}

			this.channelManager.requestMoviesData(channelId,
					epgDay);
		}
	}

	static void playRequest(ChannelsActivity activity, int n) {
		activity.selectChannelById(n);
	}

	static int addOffset(ChannelsActivity activity, int n) {
		return activity.scrollOffset += n;
	}

	static ChannelsListView getChannelListView(
			ChannelsActivity activity) {
		return activity.channelList;
	}

	private void doNothing() {
	}

	/**
	 * Removes a favourite by id, but only when the user data knows the channel and it is a
	 * favourite. The adapter's rows are separate Channel copies made in buildChannelList, so
	 * setChannelHidden clears the flag on the row as well.
	 */
	private void removeFavoriteById(int n) {
		Channel channel = channelManager.getUserData().getChannelById(n);

		if (channel != null && channel.isFavorite()) {
			FavoritesManager.getInstance().removeId(n);
			channelManager.requestFavoritesUpdate();

			setChannelHidden(n, false);

			setChannelFlags((long) n, false);

			ChannelListAdapter channelAdapter = (ChannelListAdapter) channelList
					.getAdapter();
			if (channelAdapter != null)
				channelAdapter.notifyDataSetChanged();

		}
	}

	static int setCurrentGroupId(ChannelsActivity activity, int n) {
		activity.currentGroupId = n;
		return n;
	}

	/**
	 * Loads the EPG for a channel without playing it. A null argument falls back to the channel
	 * list's selected row; with neither, the EPG list gets an empty adapter.
	 */
	private void playSelectedChannel(Channel channel) {
		boolean bl = AppUtils.legacyMode;
		Logger.debug(stringTable[22]);
		if (channel == null) {
			channel = (Channel) channelList.getSelectedItem();
			if (channel != null) {
				showProgramInfo(channel);
				if (!bl)
					return;
			}
			ArchiveAdapter epgAdapter = new ArchiveAdapter(
					this, new ArrayList<>());
			epgList.setAdapter(epgAdapter);
			epgAdapter.notifyDataSetChanged();
			if (!bl)
				return;
		}
		showProgramInfo(channel);
	}

	static boolean isSwitchInProgress(ChannelsActivity activity) {
		return activity.switchInProgress;
	}

	/**
	 * Only an INVISIBLE banner is shown; a GONE banner stays hidden.
	 */
	private void showBanner() {
		if (bannerLayout.getVisibility() == View.INVISIBLE) {
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	static int setChannelId(ChannelsActivity activity, int n) {
		activity.channelId = n;
		return n;
	}

	static MenuDialog getInfoDialog(ChannelsActivity activity) {
		return activity.infoDialog;
	}

	private void openChannelPrograms(Channel channel) {
		showProgramInfo(channel);
	}
	/**
	 * Pixel aspect of the video as a width-to-height pair. onCreate sets both to 1 until
	 * setVideoSize changes them.
	 */
	private int pixelAspectWidth;
	private String searchText;
	private int groupIndex;
	private HashMap<Integer, Integer> scrollPositions;
	/**
	 * Order id of the shown group. -1, set in onCreate, lists all matching channels. 5668, 5669,
	 * 5671, 5675 and 5677 select the special views tested by isUnlocked, isEpgMode,
	 * isPlayerActive, isEpgMode2 and isFavoritesMode.
	 */
	int currentGroupOrder;
	private boolean restartPending;
	/**
	 * Seconds from the programme start at which an archive stream begins. onDataReady sets it, and
	 * updatePlayerState adds it to the player position.
	 */
	int seekPosition;
	SeekBar.OnSeekBarChangeListener seekBarListener;
	View.OnClickListener controlClickListener;

	/**
	 * Sizes the video surface buffer for aspectMode. h1 becomes the video's display ratio after
	 * the pixel aspect, and hr is the screen ratio. Mode 0 fits the video inside the screen, 1
	 * fits the width, 2 fits the height, 3 keeps the full screen, 4 to 7 force 16:9, 4:3, 21:10
	 * and 7:3, and 8 uses the video's own size.
	 */
	private void resizeVideo() {
		boolean legacyMode = AppUtils.legacyMode;

		int SW = getWindow().getDecorView().getWidth();
		int SH = getWindow().getDecorView().getHeight();

		int mode;
		// check screen orientation

		try {
			Configuration orientation = this.getResources().getConfiguration();
			mode = orientation.orientation;
		} catch (IllegalArgumentException e) {
			throw e;
		}

		boolean portrait = mode == Configuration.ORIENTATION_PORTRAIT;

		// The decor size is swapped when it disagrees with the configured orientation: a 1080 by
		// 1920 decor in landscape configuration gives w 1920 and h 1080.
		int w = ((SW > SH && portrait) || (SW < SH && !portrait)) ? SH : SW;
		int h = ((SW > SH && portrait) || (SW < SH && !portrait)) ? SW : SH;
		// Nothing is sized before the decor view has been laid out, while its width or height is
		// still 0.
		if (w * h != 0) {
			// The division is done in double, so a zero pixelAspectHeight gives infinity or NaN rather
			// than an exception.
			double h3 = ((double) pixelAspectWidth / pixelAspectHeight);
			double h2;
			double h1;
			if (h3 == 1.) {
				h2 = videoWidth;
				// h1 is the video's width-to-height ratio, e.g. 1280 / 720 = 1.78; a zero
				// videoHeight makes it infinite.
				h1 = (double) videoWidth / videoHeight;
				if (legacyMode) {
					h2 = videoWidth * h3;
					h1 = h2 / videoHeight;
				}

			} else {
				h2 = videoWidth * h3;
				h1 = h2 / videoHeight;
			}

			double hr = (double) w / h;
			// cases only fall through into the next one in legacy mode
			switch (aspectMode) {
			// Fit inside: on a 1920 by 1080 screen (hr 1.78), a 4:3 video (h1 1.33) keeps h 1080
			// and gets w 1440, while a 2.35 video keeps w 1920 and gets h 817.
			case 0:
				if (hr < h1) {
					h = (int) (w / h1);

					if (!legacyMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			case 1:
				h = (int) (w / h1);
				if (!legacyMode) {
					break;
				}
			case 2:
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			case 3:
				if (!legacyMode) {
					break;
				}
			case 4:
				h1 = 16. / 9;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!legacyMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			case 6:
				h1 = 21. / 10;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!legacyMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			case 7:
				h1 = 7. / 3;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!legacyMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			case 5:
				h1 = 4. / 3;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!legacyMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!legacyMode) {
					break;
				}
			// Original size: the video's height, with its width corrected by the pixel aspect
			// (h2).
			case 8:
				h = videoHeight;
				w = (int) h2;
				break;
			default:
				break;
			}
			if (w * h != 0) {
				int surfaceWidth = surfaceView.getWidth();
				int surfaceHeight = surfaceView.getHeight();

				float scaleWidth = (float) surfaceWidth / videoWidth;
				float scaleHeight = (float) surfaceHeight / videoHeight;

				int scaledWidth;
				if (scaleWidth > scaleHeight) {
					scaledWidth = (int) (surfaceHeight * h1);
				} else {
					scaledWidth = (int) (surfaceWidth / h1);
				}

				// setFixedSize sets the surface buffer to the computed box; the view's layout size
				// is not changed here.
				surfaceHolder.setFixedSize(w, h);
				surfaceView.invalidate();
			}
		}
	}

	static Handler getHandler(ChannelsActivity activity) {
		return activity.uiHandler;
	}

	/**
	 * A channel that is not a favorite is added at once; removing a favorite may first need
	 * confirmation.
	 */
	private void toggleFavorite(Channel channel) {
		boolean legacy = AppUtils.legacyMode;
		if (channel == null)
			return;

		boolean isFavorite;

		isFavorite = channel.isFavorite();

		int channelId = channel.getPosition();

		if (!isFavorite) {
			FavoritesManager.getInstance().addId(channelId);
			channel.setFavorite(true);
			channelManager.requestFavoritesUpdate();
			setChannelFlags((long) channelId, true);
			ChannelListAdapter la = (ChannelListAdapter) channelList.getAdapter();
			if (la != null) {
				try {
					la.notifyDataSetChanged();
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}

			if (!legacy)
				return;
		}
		try {
			Context ctx = getBaseContext();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ctx);
			// The stored preference (true when unset) decides whether the warning dialog appears;
			// when it is false, the favourite is removed straight away below.
			boolean dontAsk = prefs.getBoolean(stringTable[5], true);
			if (dontAsk) {
				final LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(
						R.layout.delete_favorite_warning, null);

				final CheckBox donttoggle2 = (CheckBox) layout
						.findViewById(R.id.delete_favorite_check_not_show_again);

				donttoggle2.setText(this.getResources().getString(
						R.string.check_not_show_again));

				String msgLabel2 = this.getResources().getString(
						R.string.delete_favorite_warning_msg);

				TextView msgView2 = (TextView) layout
						.findViewById(R.id.delete_favorite_warning_message);

				msgView2.setText(msgLabel2);

				donttoggle2.setOnCheckedChangeListener(new ChannelCheckListener(
						this));

				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(R.string.warning)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setView(layout)
						.setNegativeButton(android.R.string.cancel,
								new EmptyDialogClickListener(this))
						.setPositiveButton(
								android.R.string.ok,
								new ToggleSettingClickListener(this,
										donttoggle2, channelId));
				AlertDialog alert = builder.create();

				try {
					alert.show();
					if (!legacy)
						return;
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}

			try {
				removeFavoriteChannel(channel);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		} catch (IllegalArgumentException e) {
			throw e;

		}
	}

	/**
	 * Showing the banner also re-selects the current channel, so the list and the EPG match the
	 * channel that plays.
	 */
	private void showOverlay() {
		bannerLayout.setVisibility(View.VISIBLE);

		onOverlayShown();
	}

	static void refreshChannels2(ChannelsActivity activity) {
		refreshChannels(activity);
	}

	/**
	 * True while the group with order 5668 is shown. buildChannelList then sets the full channel
	 * list instead of only the visible channels.
	 */
	private boolean isUnlocked() {
		boolean unlocked = false;
		try {
			unlocked = currentGroupOrder == 5668;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return unlocked;
	}

	static int getPendingShift(ChannelsActivity activity) {
		return activity.pendingShift;
	}

	/**
	 * Cancels the scheduled PlaybackTicker first so it cannot touch the player after release.
	 */
	private void releasePlayer() {
		try {
			if (playbackTicker != null) {
				playbackTicker.cancel();
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		// isPlaying throws IllegalStateException in some player states. The outer catch swallows
		// it, so reset and release still run. The field is then nulled, and the next stream in
		// onDataReady creates a new player.
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
					try {
						mediaPlayer.stop();
					} catch (IllegalStateException e) {
						throw e;
					}
				}
			} catch (IllegalStateException e) {
			}

			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	static ChannelSelectionCallback getPlaylistService(ChannelsActivity activity) {
		return activity.channelManager;
	}

	static int getChosenAudioTrack(ChannelsActivity activity) {
		return activity.chosenAudioTrack;
	}

	/**
	 * Moves the EPG page forward one day, as loadPreviousDayEpg does backwards, but refuses to go
	 * more than two days past today's start. From today's start T the next pages are T+86,400 and
	 * T+172,800; a step beyond T+172,800 only shows a toast. Days after today's start are fetched
	 * from the server without the database.
	 */
	private void loadNextDayEpg() {
		long currentTime = System.currentTimeMillis() / 1000;
		long midnight = AppUtils.getLocalDayStartFromEpoch(currentTime).getTime();
		long midnightSeconds = midnight / 1000L;
		long channelTime = 0L;
		long timestamp = channelPager.getStartTime();
		channelTime = timestamp;

		if (resumePositions.containsKey(channelPager.getChannelId())) {
			channelTime = resumePositions.get(channelPager.getChannelId());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(java.util.TimeZone
				.getTimeZone(stringTable[7]));
		calendar.setTimeInMillis(channelTime * 1000L);
		calendar.add(Calendar.DATE, 1);
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		calendar.set(year, month, day);
		channelTime = calendar.getTimeInMillis() / 1000L;

		if (channelTime > midnightSeconds + 172800L) {
			try {
				String text = getResources().getString(R.string.epg_next_disabled);
				AppUtils.showStyledToast(this, text,
						Toast.LENGTH_LONG);
			} catch (IllegalArgumentException e) {
				throw e;
			}
		} else {
			boolean append = channelTime > midnightSeconds;

			epgList.setLoading(true);

			resumePositions.put(channelPager.getChannelId(), channelTime);
			loadPrograms(channelTime, append);
		}
	}

	private void hideControls() {
		try {
			if (controlsLayout != null) {
				controlsLayout.setVisibility(View.GONE);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	static MediaPlayer getMediaPlayer(ChannelsActivity activity) {
		return activity.mediaPlayer;
	}

	static int getMediaState(ChannelsActivity activity) {
		return activity.lastSelection;
	}

	static String getParentalCode(ChannelsActivity activity) {
		return activity.parentalCode;
	}

	/**
	 * Steps the VOD grid one page forward while the next page is within getPageCount. Search
	 * results (genre 6003) page through the last query, and an empty query requests nothing.
	 */
	private void loadNextVodPage() {
		try {
			if (gridView != null) {
				int totalPages = channelManager.getUserData().getPageCount();
				if (epgDay + 1 > totalPages) {
					String text = this.getResources().getString(
							R.string.next_film_limit);
					AppUtils.showStyledToast(
							this, text,
							Toast.LENGTH_SHORT);
					return;
				}
				if (channelId == 6003) {
					String previousQuery = AppUtils
							.getLastSearchQuery(this);
					try {
						if (!previousQuery.equals("")) {
							channelManager.requestMoviesSearch(channelId,
									++epgDay, previousQuery);
						}
					} catch (IllegalArgumentException e) {
						throw e;
					}
					try {
						if (!AppUtils.legacyMode)
							return;
					} catch (IllegalArgumentException e) {
						throw e;
					}
				}
				try {
					channelManager.requestMoviesGenre(channelId, ++epgDay);
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	private void hideOverlay() {

		bannerLayout.setVisibility(View.GONE);
	}

	private void hidePanels() {
		archivePanel.setVisibility(View.GONE);
		mediaControllerLayout.setVisibility(View.GONE);
	}

	static void releasePlayerFor(ChannelsActivity activity) {
		activity.releasePlayer();
	}

	static RelativeLayout getMediaControllerLayout(ChannelsActivity activity) {
		return activity.mediaControllerLayout;
	}

	static int getGroupIndex(ChannelsActivity activity) {
		return activity.groupIndex;
	}

	/**
	 * Moves into the EPG only when it has programmes: the mode becomes 2, and a thread runs
	 * HandlerPostRunnable with a UI-thread handler.
	 */
	private void startChannelLoader() {
		Handler handler = new Handler();
		try {
			if (epgList.getAdapter() != null) {
				if (epgList.getAdapter().getCount() > 0) {
					playbackMode = MODE_GUIDE;
					Runnable runnable0;
					runnable0 = new HandlerPostRunnable(this,
							handler);
					new Thread(runnable0).start();
				}
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	static ActionPopupMenu getChannelOptionsMenu(ChannelsActivity activity) {
		return activity.channelOptionsMenu;
	}

	static ProgressBar getProgressBar(ChannelsActivity activity) {
		return activity.progressBar;
	}

	/**
	 * The static flag is shared by all instances. When true, the next call starts playback and
	 * schedules PlaybackTicker after 10 ms; when false it pauses and cancels it. It is flipped
	 * afterwards.
	 */
	private void togglePlayback() {
		try {
			if (fullscreen) {
				mediaPlayer.start();
				playbackTicker = new PlaybackTicker(this);
				// The ticker is posted 10 ms after the player resumes, and pausing cancels it.
				uiHandler.postDelayed(playbackTicker, 10);
				if (AppUtils.legacyMode) {
					mediaPlayer.pause();
					playbackTicker.cancel();
				}
			} else {
				mediaPlayer.pause();
				playbackTicker.cancel();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		try {
			fullscreen = !fullscreen;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Reverses the string table's encoding in place. Each char is XORed with a key that cycles
	 * over five values by position (55, 50, 46, 6, 120), so chars 0 and 5 both use 55. The result
	 * is interned, so equal decoded strings share one instance.
	 */
	private static String decodeString(char t[]) {
		int n = t.length;
		for (int m = 0; n > m; m++) {
			int xor;
			switch (m % 5) {
			case 0:
				xor = 55;
				break;
			case 1:
				xor = 50;
				break;
			case 2:
				xor = 46;
				break;
			case 3:
				xor = 6;
				break;
			default:
				xor = 120;
				break;
			}
			int j = t[m];
			int v = j ^ xor;
			t[m] = (char) v;
		}
		return new String(t).intern();
	}

	static void stopPlayer(ChannelsActivity activity) {
		activity.releasePlayer();
	}

	/**
	 * Turns the literal into a char array; a one-char literal is first XORed with 0x78 before
	 * decodeString applies its own key.
	 */
	private static char[] decodeChars(String src) {
		char[] p = src.toCharArray();

		if (p.length == 1) {
			p[0] ^= 0x78;
		}
		return p;
	}

	/**
	 * Cycles aspectMode from 0 to 8 and back: mode 8 wraps to 0, and any lower mode goes up by one
	 * (to 0 instead with legacyMode set). The surface is resized, the mode stored, and the mode
	 * shown through overlayStatus.
	 */
	public void ChangeVideoSize(View v) {
		int mode = aspectMode;

		try {
			if (mode < 8) {
				aspectMode += 1;
				if (AppUtils.legacyMode) {
					aspectMode = 0;
				}
			} else {
				aspectMode = 0;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		resizeVideo();

		AppUtils.setViewMode(this, aspectMode);
		overlayStatus.showSurfaceMode(aspectMode);
	}

	public void showChannelsList() {
		groupList.setVisibility(View.GONE);
		channelsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a View so it can act as a click handler; it toggles the favourite state of the channel
	 * the FavoriteButton carries.
	 */
	public void FavoriteAddRemove(View v) {
		FavoriteButton favoriteAction = (FavoriteButton) v;
		if (favoriteAction != null) {
			toggleFavorite(favoriteAction.getChannel());
		}
	}

	/**
	 * Next channel during live playback (mode 1 only). In the 5669 view it steps through the list
	 * adapter's channels when there are at least two; otherwise it steps through channels. The
	 * last index wraps to 0: with three channels and the current one at index 2, index 0 plays. A
	 * current channel missing from the list does nothing.
	 */
	public void playNextChannel() {

		boolean legacy = AppUtils.legacyMode;
		int mode;
		try {
			mode = playbackMode;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		if (mode == 1) {
			if (isEpgMode()) {
				ChannelListAdapter adapter = (ChannelListAdapter) channelList
						.getAdapter();

				if (adapter != null) {
					int count;
					try {
						count = adapter.getCount();
					} catch (IllegalArgumentException e) {
						throw e;
					}

					if (count > 1) {
						ArrayList<Channel> items = adapter.getChannels();
						int bmi = -1;
						for (int i = 0; i < items.size(); i++) {
							if (legacy) {
								playProtectedChannel(items.get(i));
								break;
							}
							try {
								if (items.get(i) != null) {
									try {
										if (items.get(i).getPosition() == currentChannelId) {
											bmi = i;
											if (!legacy)
												break;
										}
									} catch (IllegalArgumentException e) {
										throw e;
									}
								}
							} catch (IllegalArgumentException e) {
								throw e;
							}
						}
						if (bmi != -1) {
							int nextIndex = bmi;
							int size;
							try {
								size = items.size();
							} catch (IllegalArgumentException e) {
								throw e;
							}
							if (nextIndex + 1 > size - 1) {
								nextIndex = 0;
								if (legacy)
									nextIndex++;
							} else {
								nextIndex++;
							}

							Channel selected = items.get(nextIndex);
							playProtectedChannel(selected);
						}
					}
				}
				if (!legacy)
					return;
			}
			int currentIndex = indexOfChannel(currentChannelId);
			if (currentIndex != -1) {
				int nextIndex = currentIndex;
				int size;
				try {
					size = channels.size();
				} catch (IllegalArgumentException e) {
					throw e;
				}
				if (nextIndex + 1 > size - 1) {
					nextIndex = 0;
					if (legacy)
						nextIndex++;
				} else {
					nextIndex++;
				}

				Channel selected = channels.get(nextIndex);
				playProtectedChannel(selected);
			}
		}
	}

	/**
	 * Returns for every mode; onCreate calls it before the surface holder is set up.
	 */
	public void handleViewMode() {
		int mode;
		try {
			mode = playbackMode;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		switch (mode) {
		default:
			return;
		}
	}

	public int getTimeOffset() {
		return seekOffset;
	}

	public boolean isVodMode() {
		boolean vodMode = false;
		try {

			vodMode = playbackMode == 3;

		} catch (IllegalArgumentException e) {
			throw e;
		}

		return vodMode;
	}

	/**
	 * The six Plus and Minus handlers move the archive position by 60, 120 or 300 seconds.
	 * syncPlaybackTime applies the change at once and requests the new archive URL.
	 */
	public void Minus1(View v) {
		seekOffset -= 60;
		syncPlaybackTime();
	}

	public void Minus2(View v) {
		seekOffset -= 120;
		syncPlaybackTime();
	}

	public void Minus5(View v) {
		seekOffset -= 300;
		syncPlaybackTime();
	}

	public void NextVODPage(View v) {
		loadNextVodPage();
	}

	public void OpenArchive(View v) {
		EpgButton epgAction = (EpgButton) v;
		if (epgAction != null) {
			openArchiveProgram(epgAction.getProgram());
		}
	}

	public void Plus1(View v) {
		seekOffset += 60;
		syncPlaybackTime();
	}

	public void Plus2(View v) {
		seekOffset += 120;
		syncPlaybackTime();
	}

	public void Plus5(View v) {
		seekOffset += 300;
		syncPlaybackTime();
	}

	public void PrevVODPage(View v) {
		onPrevPage();
	}

	public boolean isControlsVisible() {
		boolean status = false;
		try {

			if (controlsLayout != null) {

				try {
					status = controlsLayout.getVisibility() == View.VISIBLE;

				} catch (IllegalArgumentException e) {
					throw e;
				}
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}

		return status;
	}

	public void showSelectDialog() {

		showDialog(2);

	}

	/**
	 * EPG search dialog. The field is filled with the last search saved under stringTable[0],
	 * trimmed. Keyboard focus and the dialog itself are posted 200 ms later, and
	 * SearchConfirmListener handles OK.
	 */
	public void SearchInEPG(View v) {
		final LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.search_vod_dialog, null);
		String msgLabel2 = this.getResources().getString(R.string.search_msg);
		TextView msgView2 = (TextView) layout
				.findViewById(R.id.search_msg);
		msgView2.setText(msgLabel2);

		final EditText searchBox = (EditText) layout
				.findViewById(R.id.search_text);
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String lastSearch = sharedPreferences.getString(
				stringTable[0], "").trim();
		searchBox.setText(lastSearch);
		searchBox.setOnEditorActionListener(new SearchTextEnterKeyListener(this));
		Handler hd = new Handler();
		hd.postDelayed(new EpgSearchFocusRunnable(this,
				searchBox), DEFAULT_DELAY);

		ContextThemeWrapper contextThemeWrapper = getThemedContext();
		ProtectedChannelDialog builder = new ProtectedChannelDialog(this,
				contextThemeWrapper);
		builder.setTitle(R.string.search_in_epg);
		builder.setView(layout);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNegativeButton(android.R.string.cancel,
				new EmptyDialogListener(this));
		builder.setPositiveButton(android.R.string.ok,
				new SearchConfirmListener(this, searchBox));
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hd = new Handler();
		hd.postDelayed(new DialogShowRunnable(this, dialog),
				DEFAULT_DELAY);
	}

	/**
	 * Opens the group spinner as if the user had tapped it.
	 */
	public void clickGroupSpinner() {
		try {
			if (groupSpinner != null) {
				groupSpinner.performClick();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public long getCurrentEpgTime() {
		return currentEpgTime;
	}

	public void noopCallback() {
	}

	/**
	 * Writes the weekday and date of the shown EPG day into dateLabel. The day is the channel's
	 * remembered page or the pager's start. The weekday and the date are both computed in the zone
	 * named by stringTable[7], and the weekday's first letter is capitalised. The two parts are
	 * joined with the pattern stringTable[30].
	 */
	public void updateDateLabel() {
		long timestamp = channelPager.getStartTime();
		long targetPos = 0L;
		targetPos = timestamp;
		if (resumePositions.containsKey(channelPager.getChannelId())) {
			targetPos = resumePositions.get(channelPager.getChannelId());
		}
		String weekdayLabel = "";
		if (dateLabel != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(java.util.TimeZone
					.getTimeZone(stringTable[7]));
			calendar.setTimeInMillis(targetPos * 1000L);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			String displayName = AppUtils.getWeekdayName(dayOfWeek,
					AppUtils.getAppLocale(this));
			if (displayName.length() > 0) {
				displayName = displayName.substring(0, 1).toUpperCase()
						+ displayName.substring(1);
			}
			weekdayLabel = displayName;
		}
		long goMillis = targetPos * 1000L;
		Date date = new Date(goMillis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(java.util.TimeZone
				.getTimeZone(stringTable[7]));
		calendar.setTimeInMillis(goMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				stringTable[9]);
		dateFormat.setCalendar(calendar);
		String dateString = dateFormat.format(date);
		if (dateLabel != null)
			dateLabel.setText(String.format(stringTable[30], weekdayLabel,
					dateString));
	}


    private String currentUrl;
    int durationSeconds;
    private long lastRefreshTime;
    private boolean requestPending;
    private boolean listening;
    private ImageView logoView3;
    private boolean tvMode;

    /**
     * Time text for a channel's programme. With current true, the start and getDuration form the
     * range; otherwise getEndTime and getLastWatched form the range shown with the next programme.
     * Both values are epoch seconds, shifted by the device zone's present offset and then
     * formatted in the zone stringTable[7]. With both ends non-zero, a range is formatted with
     * stringTable[10]; with only a start, a date and time; otherwise an empty string.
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
            Date startDate = new Date(1000 * start + offset);
            Date endDate = new Date(end * 1000 + offset);
            SimpleDateFormat format = new SimpleDateFormat(stringTable[8]);
            format.setTimeZone(TimeZone.getTimeZone(stringTable[7]));
            time = String.format(stringTable[10], format.format(startDate), format.format(endDate));

            if (!AppUtils.legacyMode) {
                return time;
            }
        }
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

    /**
     * Switches between TV and VOD. 5672, or any id other than 5673 while tvMode is off, enters
     * VOD: mode 3, the player released, and handleRequest(5672) loads that genre's first page.
     * Otherwise live TV is restored with mode 1 and stream type 1. 5673 also hides the VOD views,
     * shows the banner, empties the channel list and continues with the current group order as the
     * id. The id is then saved and loaded by updateProgramList.
     */
    public void setViewState(int viewState) {
        // 5672, or any request outside TV mode, stops playback instead of selecting, unless the
        // request is 5673. Outside legacy mode nothing more happens.
        if ((viewState == 5672) || (!this.tvMode)) {
            if (viewState != 5673) {
                this.playbackMode = 3;
                this.releasePlayer();
                this.tvMode = false;
                this.handleRequest(5672);
                if (!AppUtils.legacyMode) {
                    return;
                }
            }
        }

        this.playbackMode = MODE_CHANNEL;
        this.streamType = 1;
        this.tvMode = true;
        if (viewState == 5673) {
            try {
                if (this.controlsLayout != null) {
                    this.controlsLayout.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ie) {
                throw (ie);
            }

            this.gridView.setVisibility(View.GONE);
            this.showOverlay();
            this.mediaControllerLayout.setVisibility(View.GONE);
            this.currentProgramText.setVisibility(View.GONE);
            this.infoLabel.setVisibility(View.GONE);
            ChannelListAdapter adapter = new ChannelListAdapter(this, new ArrayList<Channel>());
            this.channelList.setAdapter(adapter);

            viewState = this.currentGroupOrder;
        }

        AppUtils.setSelectedChannelId(viewState, this.getApplicationContext());
        this.updateProgramList(viewState);
    }

    /**
     * Stores the video size and pixel aspect for resizeVideo. onPrepared takes width and height
     * from the player only while one of them is 0.
     */
    public void setVideoSize(int width, int height, int pixelAspectWidth, int pixelAspectHeight) {
        this.videoHeight = height;
        this.videoWidth = width;
        this.pixelAspectWidth = pixelAspectWidth;
        this.pixelAspectHeight = pixelAspectHeight;
    }

    /**
     * Saves the archive position. In mode 2 or the favourites view, with a known channel and a
     * programme starting at programTime, the programme and position go to ProgramStore, plus an
     * archive point when showInfo is set. In every other case an empty ChannelInfo archive point
     * is saved.
     */
    public void startChannelPlayback(int channelId, long programTime, long position, boolean showInfo) {
        boolean legacy = AppUtils.legacyMode;

        if ((this.playbackMode == MODE_GUIDE) || (this.isFavoritesMode())) {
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
                            info.channelId = channelId;
                            info.startTime = program.getStartTime();
                            info.endTime = program.getEndTime();
                            info.position = position;
                            ChannelInfoUtils.saveArchivePoint(this, info);
                        }
                    }
                }
                if (!legacy) {
                    return;
                }
            }

            ChannelInfoUtils.saveArchivePoint(this, new ChannelInfo(this));
            if (!legacy) {
                return;
            }
        }

        ChannelInfoUtils.saveArchivePoint(this, new ChannelInfo(this));
    }

    /**
     * Stores the programme starting at programStart, if the EPG list holds it, in ProgramStore
     * with its start as the position, then requests the stream URL. populateChannels passes the
     * channel's isProtected() as the flag and the parental code or an empty string as url; an
     * empty url also clears currentUrl.
     */
    public void refreshProgram(int channelId, long programStart, boolean archive, String url) {
        try {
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
                store.saveProgram(channelId, program.getStartTime(), program.getEndTime(), program.getStartTime(), program.getDisplayTitle());
                store.close();
            }
        }

        this.channelManager.requestStreamUrl(channelId, archive, url);
    }

    /**
     * Selecting and deselecting a programme both open its archive.
     */
    public void onProgramSelected(Program program) {
        openArchiveProgram(program);
    }

    /**
     * Clears currentUrl for an empty url, and only while an EPG page is open.
     */
    public void onProgramLoaded(Program program, String url) {
        if (this.channelPager != null) {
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

    /**
     * A failed data request only turns off the EPG loading indicator.
     */
    @Override
    public void onDataError(GuideData guide) {
        this.epgList.setLoading(false);
    }

    /**
     * Turning listening on registers the activity again with the channel service and
     * ChannelSwitchManager; turning it off only records the flag.
     */
    public void setListening(boolean listening) {
        try {
            this.listening = listening;
            if (this.listening) {
                this.channelManager.setContext(this);
                this.channelManager.setListener(this);

                ChannelSwitchManager.getInstance().setActivity(this);
            }
        } catch (IllegalArgumentException ie) {
            throw (ie);
        }
    }

    /**
     * True while the group with order 5671 is shown. In that view, updateProgramList opens the EPG
     * search and buildChannelList lists all channels.
     */
    public boolean isPlayerActive() {
        try {
            // True only while currentGroupOrder holds 5671.
            return this.currentGroupOrder == 5671;
        } catch (IllegalArgumentException ie) {
            throw (ie);
        }
    }

    /**
     * Channel whose number is the parsed id. A non-numeric id, or -1, returns null.
     */
    public Channel findChannelById(String id) {
        Channel channel = null;
        long number = -1;
        try {
            number = Long.valueOf(id);
        } catch (NumberFormatException e) {
            // not a number: no channel is looked up
        }

        return number != -1 ? this.channelManager.getUserData().getChannelByNumber(number) : channel;
    }

    public void onProgramDeselected(Program program) {
        openArchiveProgram(program);
    }

    /**
     * Central handler for service results. The ticker is cancelled and the pending flag cleared
     * first, and a null result shows an internal error. The status then chooses the work:
     * redrawing views, finishing, changed channels, the channel list, EPG programmes, stream URLs,
     * visible channels or VOD pages.
     */
    @Override
    public void onDataReady(GuideData recentGuide) {
        boolean legacy = AppUtils.legacyMode;

        if (playbackTicker != null) {
            playbackTicker.cancel();
        }

        this.requestPending = false;
        if (recentGuide == null) {
            Toast.makeText(this, this.getResources().getString(R.string.internal_error), Toast.LENGTH_LONG).show();
            return;
        }

        // A non-empty error code shows its message, or a generic error when none came. The
        // activity finishes when NameFilter matches the code or when no message came; otherwise
        // processing goes on with the status.
        if (!recentGuide.getErrorCode().equals("")) {
            String FORM_ID = recentGuide.getErrorMessage();
            boolean FORM_FLAG = false;
            if (FORM_ID.equals("")) {
                FORM_ID = this.getResources().getString(R.string.error);
                FORM_FLAG = true;
            }

            AppUtils.showStyledToast(this, FORM_ID, Toast.LENGTH_LONG);

            NameFilter nameFilter = new NameFilter();
            if ((nameFilter.matchesAny(recentGuide.getErrorCode())) || (FORM_FLAG)) {
                this.finish();
                return;
            }
        }

        // Cases are the switch-map numbers of the LoadStatus; in legacy mode each case falls through to the next.
        switch (StatusSwitchMap.cases[recentGuide.getStatus().ordinal()]) {
            // Case 6 redraws the EPG and channel adapters and turns the loading indicator off.
            case 6:
                this.refreshViews(false);
                if (!legacy) {
                    return;
                }
            // Case 7 closes the activity.
            case 7:
                this.finish();
                if (!legacy) {
                    return;
                }
            // Case 8 carries changed channels. Each one is updated in the adapter, which returns
            // its row or -1, and only the rows found are redrawn.
            case 8: {
                ChannelListAdapter adapter = (ChannelListAdapter) this.channelList.getAdapter();
                if (adapter != null) {
                    ArrayList<Integer> positions = new ArrayList<Integer>();
                    ArrayList<Channel> changedChannels = recentGuide.getChannelsByIds();
                    if ((changedChannels != null) && (changedChannels.size() > 0)) {
                        for (Channel channel : changedChannels) {
                            positions.add(Integer.valueOf(adapter.updateChannel(channel)));
                        }
                    }
                    for (Integer position : positions) {
                        if (position.intValue() != -1) {
                            this.refreshListItem(position.intValue());
                        }
                    }
                }
                if (!legacy) {
                    return;
                }
            }
            // Cases 9 and 10 deliver the channel list: the playable channels are stored, the lists
            // rebuilt and the current channel re-selected. Only the first-time load also starts
            // the saved channel.
            case 9:
            case 10:
                this.prepareChannelList();
                this.updateChannelList(recentGuide);
                this.onChannelListLoaded();
                if (recentGuide.getStatus() != LoadStatus.CHANNEL_LIST_FIRST_TIME) {
                    return;
                }
                this.playSavedChannel();
                if (!legacy) {
                    return;
                }
            // Cases 11 and 12 deliver programmes. Only the LoadStatus.EPG result is written to
            // ProgramStore, and that stored copy is what the cache path of loadPrograms reads
            // later.
            case 11:
            case 12: {
                this.epgList.setLoading(false);
                this.nextButton.setVisibility(View.VISIBLE);
                this.prevButton.setVisibility(View.VISIBLE);
                this.programs = recentGuide.getPrograms();

                if (recentGuide.getStatus() == LoadStatus.EPG) {
                    ProgramStore store = new ProgramStore(this).open();
                    long start = this.channelPager.getStartTime();
                    long from = this.resumePositions.containsKey(Integer.valueOf(this.channelPager.getChannelId()))
                            ? this.resumePositions.get(Integer.valueOf(this.channelPager.getChannelId())).longValue() : start;
                    // The store key is the same day value that loadPrograms passes to hasPrograms:
                    // the remembered day, or the pager's start.
                    store.replacePrograms(this.channelPager.getChannelId(), from, recentGuide.getPrograms());
                    store.close();
                }

                this.updateDateLabel();
                ArchiveAdapter adapter = (ArchiveAdapter) this.epgList.getAdapter();
                if (adapter != null) {
                    adapter.setItemsFrom(recentGuide);
                } else {
                    adapter = new ArchiveAdapter(this, recentGuide.getPrograms());
                }

                adapter.findPositionById(this.channelPager.getProgramId());
                this.epgList.setAdapter(adapter);
                this.restoreAdapterPosition(adapter);
                adapter.notifyDataSetChanged();
                this.epgList.setAutoScroll(false);
                this.epgList.scrollToSelection();
                if (!legacy) {
                    return;
                }
            }
            // Cases 1 to 5 deliver a stream URL. The queued HIDE_MESSAGE is dropped, and
            // ChannelSwitchManager applies its pending channel with false, where onDestroy passes
            // true.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                this.uiHandler.removeMessages(HIDE_MESSAGE);
                ChannelSwitchManager.getInstance().applyPendingChannel(false);
                String recentUrl = recentGuide.getUrl();

                switch (StatusSwitchMap.cases[recentGuide.getStatus().ordinal()]) {
                    case 1:
                    case 2:
                        // streamType records which URL status arrived and is passed to
                        // updateChannelInfo. Case 5 plays the alternate URL instead.
                        this.streamType = 1;
                        if (!legacy) {
                            break;
                        }
                    case 3:
                    case 4:
                        this.streamType = 2;
                        if (!legacy) {
                            break;
                        }
                    case 5:
                        this.streamType = 3;
                        recentUrl = recentGuide.getAlternateUrl();
                        break;
                    default:
                        break;
                }

                if (recentGuide.getErrorCode().equals("")) {
                    if ((recentGuide.getStatus() == LoadStatus.URL_PROTECTED)
                            || (recentGuide.getStatus() == LoadStatus.URL_PROTECTED_ARCHIVE)) {
                        // For protected URLs with no passcode, the saved parentalCode becomes the
                        // current URL when one is set.
                        if ((!this.hasPasscode()) && (!this.parentalCode.equals(""))) {
                            this.currentUrl = this.parentalCode;
                        }
                    }
                }

                // An empty URL builds no player; only the error-code check below runs.
                if (!recentUrl.equals("")) {
                    Message message = this.uiHandler.obtainMessage(HIDE_MESSAGE);
                    message.arg1 = 0;
                    this.uiHandler.sendMessage(message);
                    this.lastRefreshTime = System.currentTimeMillis();
                    if (recentGuide.getStatus() != LoadStatus.VOD_FILM_URL) {
                        // The playing channel id is saved for playSavedChannel, except for VOD
                        // films.
                        AppUtils.setSelectedGroupId(this, this.currentChannelId);
                    }

                    this.hideOverlay();
                    this.hideControls();
                    this.updateChannelInfo(this.streamType);
                    this.streamUrl = recentUrl;
                    // The previous player is stopped and released before its field is replaced.
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.stop();
                        this.mediaPlayer.release();
                    }

                    // In archive mode, when the requested position differs from the programme
                    // start, the channel and the programme start are handed to
                    // ChannelSwitchManager as pending.
                    if ((this.playbackMode == MODE_GUIDE) || (this.isFavoritesMode())) {
                        if ((this.lastPosition) - this.channelOffset != 0L) {
                            ChannelSwitchManager.getInstance().setPendingChannel(this.currentChannelId, this.channelOffset);
                        }
                    }

                    switch (this.playbackMode) {
                        case MODE_GUIDE:
                            this.setSeekPosition(this.lastPosition - this.channelOffset);
                            // The duration after the offset is given in seconds, and progress is
                            // scaled to 0..1000. For example, seekPosition 30 and durationSeconds
                            // 120 give 250. The zero check avoids division by zero for a
                            // programme without length.
                            this.durationSeconds = this.durationMs - this.channelOffset;
                            if (this.durationSeconds != 0) {
                                int progress = this.seekPosition * 1000 / this.durationSeconds;
                                this.progressBar.setProgress(progress);
                            }
                            break;
                        default:
                            break;
                    }

                    // The stored aspect mode is read again, so resizeVideo in onPrepared uses it.
                    this.aspectMode = AppUtils.getViewMode(this);
                    this.surfaceHolder = null;
                    // The holder is fetched again and this activity added as its callback, so
                    // surfaceCreated can attach the player if the surface appears later.
                    this.surfaceHolder = this.surfaceView.getHolder();
                    this.surfaceHolder.addCallback(this);
                    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    this.uiHandler.removeMessages(HIDE_MESSAGE);

                    // HIDE_MESSAGE is sent with arg1 1 here, while onPrepared, onPause, onResume,
                    // onDestroy and onError send arg1 0.
                    Message msg = this.uiHandler.obtainMessage(HIDE_MESSAGE);
                    msg.arg1 = 1;
                    this.uiHandler.sendMessage(msg);
                    // restartPending marks a new player; isPendingStart and setPendingStart expose
                    // it to the helper classes.
                    this.mediaPlayer = new MediaPlayer();
                    this.restartPending = true;
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setOnErrorListener(this);
                    this.mediaPlayer.setOnInfoListener(this);
                    this.mediaPlayer.setOnPreparedListener(this);
                    this.mediaPlayer.setOnSeekCompleteListener(this);
                    this.mediaPlayer.setOnVideoSizeChangedListener(this);
                    this.mediaPlayer.setOnBufferingUpdateListener(this);

                    // The display is attached before the data source is set. Preparation starts
                    // only once the source is set; it is asynchronous and ends in onPrepared or
                    // onError.
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                    try {
                        this.mediaPlayer.setDataSource(this.streamUrl);
                        this.mediaPlayer.prepareAsync();
                    } catch (IllegalArgumentException ie0) {
                        // setDataSource and prepareAsync failures go to onPlaybackError, which
                        // shows the same error dialog as a player error.
                        this.onPlaybackError(ie0.getMessage());
                    } catch (IllegalStateException ie1) {
                        this.onPlaybackError(ie1.getMessage());
                    } catch (IOException ie2) {
                        this.onPlaybackError(ie2.getMessage());
                    }
                    if (!legacy) {
                        return;
                    }
                }

                // An error code equal to stringTable[37] also clears currentUrl.
                if (recentGuide.getErrorCode().equals(stringTable[37])) {
                    this.currentUrl = "";
                }
                if (!legacy) {
                    return;
                }
            }
            // Case 13 updates the visible channels in place.
            case 13:
                this.refreshChannelAdapter(recentGuide);
                if (!legacy) {
                    return;
                }
            // Case 14 enters VOD and requests genre -1 at page epgDay.
            case 14:
                this.playbackMode = 3;
                this.channelManager.requestMoviesGenre(-1, this.epgDay);
                if (!legacy) {
                    return;
                }
            // Case 15 shows a VOD page: controls and grid visible, banner hidden.
            case 15:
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

    private int currentSelection;

    /**
     * While set, onKey ignores the zoom keys and onScroll requests no EPG.
     */
    public void setOverlayVisible(boolean visible) {
         overlayVisible = visible;
    }

    /**
     * Rebuilds the group spinner and the channel list from a channel-list result. On the first
     * load, while channelSwitchInProgress from onCreate is still set, the initial group is chosen;
     * the flag is then cleared for good. The list is filled for the current view: all matching
     * channels for group -1, the first group's favourites in the 5669 view, or the channels of the
     * group whose order is currentGroupOrder.
     */
    public void updateChannelList(GuideData guideData) {
        // Updates the channel list
        boolean older = AppUtils.legacyMode;
        ArrayList<ChannelGroup> groupList = guideData.getGroups();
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

            // Group 0 is the default. With the overlay setting on and at least two groups, group 1
            // is used instead; for example, three groups with orders [5668, 5669, 10] give
            // currentGroupOrder 5669.
            int selection = 0;
            if (channelSwitchInProgress) {
                if (AppUtils.isOverlayEnabled(getApplicationContext()) && groupList.size() > 1) {
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(1);
                    }
                    // With the overlay enabled, group index 1 is used instead of the first group
                    // when the guide holds a second one.
                    selection = 1;
                }
                // Outside legacy mode the overlay selection is kept as it is
                if ((older || selection == 0) && channelSwitchInProgress && AppUtils.isNotificationsEnabled(getApplicationContext())) {
                    // With the notifications setting on, the saved id is looked up. When a spinner
                    // adapter exists, its own lookup replaces the findGroupIndex result.
                    int channelIdDefaultSelection = AppUtils.getSelectedChannelId(getApplicationContext());
                    selection = findGroupIndex(guideData.getGroups(), channelIdDefaultSelection);
                    if (groupSpinnerAdapter != null) {
                        selection = groupSpinnerAdapter.findPositionByType(channelIdDefaultSelection);
                    }
                    if (groupSpinner != null) {
                        groupSpinner.setSelection(selection);
                    }
                }
            }
            this.currentGroupOrder = groupList.get(selection).getOrder();

            if (!AppUtils.isOverlayEnabled(getApplicationContext()) && !AppUtils.isNotificationsEnabled(getApplicationContext())) {
                if (groupSpinnerAdapter != null) {
                    groupSpinnerAdapter.notifyDataSetChanged();
                }
            }
        }

        channelSwitchInProgress = false;
        if (currentGroupOrder == -1) {
            ArrayList<Channel> channels = guideData.getMatchingChannels();
            ChannelListAdapter channelListAdapter = new ChannelListAdapter(this, channels);
            channelList.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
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
            // whose isFavorite() is true.
            if (0 < groups.size() && groups.get(0).getChannels().size() > 0) {
                channelListAdapter.resetItems();
                ArrayList<Channel> groupChannels = groups.get(0).getChannels();
                for (int k = 0; k < groupChannels.size(); ++k) {
                    Channel channelInfo = groupChannels.get(k);
                    if (older) {
                        break;
                    }
                    if (channelInfo.isFavorite()) {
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
            if (older) {
                refreshTitle();
                return;
            }
            if (groups.get(i).getOrder() == currentGroupOrder) {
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
                        if (subTitle != channelInfo.getSectionTitle() && isUnlocked()) {
                            subTitle = channelInfo.getSectionTitle();
                        }
                        channelListAdapter.add(channelInfo);
                    }
                }
                channelListAdapter.notifyDataSetChanged();
                if (!older) {
                    break;
                }
            }
        }
        buildChannelList();
        refreshTitle();
        return;
    }

    /**
     * The controller may pause and seek in both directions; seekTo goes straight to the player.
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

    /**
     * The long is narrowed to int, which holds offsets of up to about 68 years in seconds.
     */
    public void setSeekPosition(long pos) {
        seekPosition = (int) pos;
    }

    /**
     * Shows the channel's number and name in the banner. A null channel or a position of -1 clears
     * the label and empties the EPG. A channel number of -1 is replaced by the number the user
     * data holds for the same position, and the text uses the pattern stringTable[21].
     */
    void showChannelInfo(Channel channel) {
        if (channel == null || channel.getPosition() == -1) {
            channelInfoView.setText("");
            channelInfoView.setVisibility(View.INVISIBLE);
            selectChannel((Channel) null);
            return;
        }

        currentChannelNumber = -1;

        if (channel == null || channelInfoView == null) {
            return;
        }

        channelInfoView.setVisibility(View.VISIBLE);
        currentChannelNumber = channel.getPosition();

        // Channel number
        long number = channel.getNumber();
        if (number == -1) {
            Channel chan = channelManager.getUserData().getChannelById(currentChannelNumber);
            if (chan != null) {
                number = chan.getNumber();
            }
        }
        channelInfoView.setText(String.format(ChannelsActivity.stringTable[21], number, channel.getDisplayName()));
    }

	private static final int MIN_MODE = 1;

	private static final int UI_DELAY_MS = 200;

	private static final int MAX_MODE = 3;
	/** The media player */

	private ImageButton actionButton;

	private int viewHeight;


	/**
	 * seekHandler gets what=1, 900 ms after the last archive seek press. shiftHandler gets what=2
	 * for VOD shift presses and from requestEpgUpdate.
	 */
	private Handler seekHandler;
	private Handler shiftHandler;

	/**
	 * Index among the audio tracks only, where 0 is the first audio track; trackIndex converts it
	 * for the track dialogs.
	 */
	private int selectedTrack = 0;
	private long lastShiftTime;
	
	

	
	
	private boolean seeking;
	/**
	 * Seconds gathered by the current seek gesture that have not yet been added to seekOffset.
	 */
	private int pendingSeek;
	
	/**
	 * Seconds shown in timeView during a seek or shift gesture. The archive seek keeps it between
	 * 0 and the programme length; the VOD shift only keeps it at 0 or above.
	 */
	int position;
	
	private long timestamp;

	View.OnClickListener itemClickListener;

	/**
	 * Activity-level key handling, which runs before the focused view's key listener. Global keys
	 * come first (aspect key, mute, volume), then blocks for live playback (mode 1), archive
	 * playback (mode 2), VOD (mode 3) and the browsing keys outside VOD. Keys not consumed go to
	 * super, which delivers them to the focused list and so to onKey.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event){
	   boolean altFlow=AppUtils.legacyMode;
	   int keyCode=event.getKeyCode();
	   // A key matching the user's key rules changes the aspect mode when it is released.
	   boolean sizeKey=channelManager.getSettings().getSettings().getKeyRules().matchesZero(keyCode);
	   if(event.getAction()==KeyEvent.ACTION_UP&&sizeKey&&event.getRepeatCount()==0) {
			ChangeVideoSize(null);
			return true;
	   }
	   if(event.getAction()==KeyEvent.ACTION_DOWN){
		   // Mute mutes the streams and the volume keys unmute them. Neither event is consumed, so
		   // the platform still handles the key.
		   if(event.getKeyCode()==KeyEvent.KEYCODE_MUTE && event.getRepeatCount()==0) onVolumeKey(true);
	   }
	   if(event.getAction()==KeyEvent.ACTION_DOWN){
		   if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP||event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN){
			   if(event.getRepeatCount()==0) onVolumeKey(false);
		   }
			
	   }
	   // Live block: entered while the banner is hidden and the player plays, loops or has been
	   // paused by togglePlayback (fullscreen true).
	   if(playbackMode==MODE_CHANNEL&&!isEpgVisible()&&mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0){
					togglePlayback();	
					// After the toggle, fullscreen is true exactly when playback has just been
					// paused.
					if(fullscreen)overlayStatus.show(getResources().getString(com.media.FormaTV.R.string.paused));
				return true;
			}  
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if((event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT)&&event.getRepeatCount()==0){
				   // Right shows the banner and moves into the EPG; left shows it with the channel
				   // list.
				   onHorizontalKey(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP&&event.getRepeatCount()==0){
								   			// Up plays the next channel and down the previous one.
								   			playNextChannel();
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN&&event.getRepeatCount()==0){
								   			previousChannel();
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   // Only codes above KEYCODE_0, up to KEYCODE_9, open the digit dialog, so 0 does not
			   // start an entry.
			   if(event.getKeyCode()>KeyEvent.KEYCODE_0&&event.getKeyCode()<=KeyEvent.KEYCODE_9&&event.getRepeatCount()==0){
								   			showChannelNumberDialog(event.getKeyCode());
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   // Back, menu or select hides a visible controller and its texts; select shows them
			   // again when they are hidden.
			   if((RemoteKeys.isBackKey(event.getKeyCode())||RemoteKeys.isMenuKey(event.getKeyCode())||RemoteKeys.isSelectKey(event.getKeyCode()))
					   &&event.getRepeatCount()==0&&mediaControllerLayout.getVisibility()==View.VISIBLE){
				   mediaControllerLayout.setVisibility(View.GONE);
				   currentProgramText.setVisibility(View.GONE);
				   titleView.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0&&mediaControllerLayout.getVisibility()==View.GONE){
				   mediaControllerLayout.setVisibility(View.VISIBLE);
				   currentProgramText.setVisibility(View.VISIBLE);
				   titleView.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&RemoteKeys.isAOrZeroKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   // The audio track dialog needs TrackInfo support and more than one audio track;
			   // with a single track a toast says so.
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(mediaPlayer);
			   if(trackInfoClass!=null){
				   if(mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
					   if(hasMultipleTracks(mediaPlayer)){
						   DialogHolder holder=new DialogHolder();
						   AlertDialog dialog=new ChannelAudioTrackDialog(this,this,mediaPlayer,trackIndex(selectedTrack),holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),Toast.LENGTH_SHORT);
					   if(altFlow) AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
				   }
			   }
			   else AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
		   }
	   }
	   // Archive block: the same play/pause and track keys as in live mode, plus the seek gesture.
	   if(playbackMode==MODE_GUIDE&&!isEpgVisible()&&mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_STOP){
			   event.getRepeatCount();
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0){
			   togglePlayback();
			   if(fullscreen)overlayStatus.show(getResources().getString(com.media.FormaTV.R.string.paused));
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN
				   &&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
				   ||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_REWIND
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS)
				   &&event.getRepeatCount()==0&&!fullscreen){
			   // seek steps pressed within 900 ms are added up; a later press applies them
			   if(lastSeekTime==0L||System.currentTimeMillis()-lastSeekTime<=900L){
				   int step;
				   // Step per press, in seconds: right or fast forward +60, next +600, previous
				   // -600, left or rewind -60. Two quick right presses make pendingSeek 120, shown
				   // as +2 min. seekHandler's what=1 message is pushed back to 900 ms after each
				   // press.
				   if((event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT)&&!altFlow) step=60;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT&&!altFlow) step=600;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS) step=altFlow?-60:-600;
				   else step=-60;
				   pendingSeek+=step;
				   lastSeekTime=System.currentTimeMillis();
				   seekHandler.removeMessages(1);
				   seekHandler.sendEmptyMessageDelayed(1,900L);
				   // The overlay shows whole minutes, with an explicit plus sign for a positive
				   // sum; stringTable[18] is the pattern.
				   overlayStatus.show(String.format(stringTable[18],pendingSeek>0?"+":"",pendingSeek/60,getResources().getString(com.media.FormaTV.R.string.min)));
				   if(mediaControllerLayout.getVisibility()==View.GONE) mediaControllerLayout.setVisibility(View.VISIBLE);
				   if(archivePanel.getVisibility()==View.GONE) archivePanel.setVisibility(View.VISIBLE);
				   if(currentProgramText.getVisibility()==View.GONE) currentProgramText.setVisibility(View.VISIBLE);
				   if(titleView.getVisibility()==View.GONE) titleView.setVisibility(View.VISIBLE);
				   // The position is kept between 0 and durationMs-channelOffset seconds.
				   position+=step;
				   if(position<=0){
					   position=0;
					   if(altFlow&&position>durationMs-channelOffset) position=durationMs-channelOffset;
				   }
				   else if(position>durationMs-channelOffset) position=durationMs-channelOffset;
				   seeking=true;
				   // Progress in thousandths: position 600 s in a 1,800,000 ms programme gives
				   // durationSeconds 1800 and progress 333.
				   if(computeDuration(mediaPlayer)!=0){
					   durationSeconds=computeDuration(mediaPlayer)/1000;
					   int progress=position*1000/durationSeconds;
					   progressBar.setProgress(progress);
					   timeView.setText(AppUtils.formatDuration(position));
				   }
				   if(!altFlow) return true;
			   }
			   // A press more than 900 ms after the previous one arrives here, and so does every
			   // altFlow step. The late press adds no step of its own: it only folds pendingSeek
			   // into seekOffset, clears the gesture and reposts the progress updater after 1 s.
			   seeking=false;
			   if(playbackTicker!=null) uiHandler.postDelayed(playbackTicker,1000L);
			   seekHandler.removeMessages(1);
			   seekOffset+=pendingSeek;
			   lastSeekTime=0L;
			   pendingSeek=0;
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if((RemoteKeys.isBackKey(event.getKeyCode())||RemoteKeys.isMenuKey(event.getKeyCode())||RemoteKeys.isSelectKey(event.getKeyCode()))
					   &&event.getRepeatCount()==0&&mediaControllerLayout.getVisibility()==View.VISIBLE){
				   mediaControllerLayout.setVisibility(View.GONE);
				   archivePanel.setVisibility(View.GONE);
				   currentProgramText.setVisibility(View.GONE);
				   titleView.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0&&mediaControllerLayout.getVisibility()==View.GONE){
				   mediaControllerLayout.setVisibility(View.VISIBLE);
				   archivePanel.setVisibility(View.VISIBLE);
				   currentProgramText.setVisibility(View.VISIBLE);
				   titleView.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(RemoteKeys.isMenuKey(event.getKeyCode())&&event.getRepeatCount()==0) mediaControllerLayout.getVisibility();
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&RemoteKeys.isAOrZeroKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(mediaPlayer);
			   if(trackInfoClass!=null){
				   if(mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
					   if(hasMultipleTracks(mediaPlayer)){
						   DialogHolder holder=new DialogHolder();
						   AlertDialog dialog=new ChannelSwitchCallback(this,this,mediaPlayer,trackIndex(selectedTrack),holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),Toast.LENGTH_SHORT);
					   if(altFlow) AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
				   }
			   }
			   else AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
		   }
	   }
	   // VOD block: back and menu close panels first, stop releases the player, play/pause
	   // toggles, select shows or hides the controller, and the shift gesture moves by 30 or 600
	   // seconds.
	   if(playbackMode==3){
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isBackKey(event.getKeyCode())&&event.getRepeatCount()==0&&isControlsVisible()){
			   hideControls();
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isBackKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(!isControlsVisible()&&mediaControllerLayout.getVisibility()==View.VISIBLE){
				   mediaControllerLayout.setVisibility(View.GONE);
				   archivePanel.setVisibility(View.GONE);
				   currentProgramText.setVisibility(View.GONE);
				   titleView.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_STOP&&event.getRepeatCount()==0
				   &&mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
			   if(mediaControllerLayout.getVisibility()==View.VISIBLE){
				   mediaControllerLayout.setVisibility(View.GONE);
				   archivePanel.setVisibility(View.GONE);
				   currentProgramText.setVisibility(View.GONE);
				   titleView.setVisibility(View.GONE);
			   }
			   releasePlayer();
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isMenuKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(!isControlsVisible()){
				   if(mediaControllerLayout.getVisibility()==View.VISIBLE){
					   mediaControllerLayout.setVisibility(View.GONE);
					   archivePanel.setVisibility(View.GONE);
					   currentProgramText.setVisibility(View.GONE);
					   titleView.setVisibility(View.GONE);
					   return true;
				   }
				   releasePlayer();
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0
				   &&mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
			   togglePlayback();
			   if(fullscreen)overlayStatus.show(getResources().getString(com.media.FormaTV.R.string.paused));
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(mediaControllerLayout.getVisibility()==View.VISIBLE&&!isControlsVisible()){
				   mediaControllerLayout.setVisibility(View.GONE);
				   archivePanel.setVisibility(View.GONE);
				   currentProgramText.setVisibility(View.GONE);
				   titleView.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(mediaControllerLayout.getVisibility()==View.GONE&&!isControlsVisible()){
				   mediaControllerLayout.setVisibility(View.VISIBLE);
				   archivePanel.setVisibility(View.VISIBLE);
				   currentProgramText.setVisibility(View.VISIBLE);
				   titleView.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(isControlsVisible()) return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN
				   &&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_N
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT
				   ||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_REWIND||event.getKeyCode()==KeyEvent.KEYCODE_P
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS)
				   &&event.getRepeatCount()==0&&!isControlsVisible()
				   &&mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||!fullscreen)){
			   // shift steps pressed within 900 ms are added up; a later press applies them
			   if(lastShiftTime==0L||System.currentTimeMillis()-lastShiftTime<=900L){
				   int step;
				   // Step per press, in seconds: right, N or fast forward +30, next +600, previous
				   // -600, P, left or rewind -30. The overlay shows the running sum as a duration,
				   // for example three quick right presses as 90 s with a plus sign.
				   if((event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_N
						   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT)&&!altFlow) step=30;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT&&!altFlow) step=600;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS) step=altFlow?-30:-600;
				   else step=-30;
				   pendingShift+=step;
				   lastShiftTime=System.currentTimeMillis();
				   shiftHandler.removeMessages(2);
				   shiftHandler.sendEmptyMessageDelayed(2,900L);
				   overlayInfo.show(String.format(stringTable[19],pendingShift>0?"+":"-",AppUtils.formatDuration(pendingShift)));
				   if(mediaControllerLayout.getVisibility()==View.GONE) mediaControllerLayout.setVisibility(View.VISIBLE);
				   if(archivePanel.getVisibility()==View.GONE) archivePanel.setVisibility(View.VISIBLE);
				   if(currentProgramText.getVisibility()==View.GONE) currentProgramText.setVisibility(View.VISIBLE);
				   if(titleView.getVisibility()==View.GONE) titleView.setVisibility(View.VISIBLE);
				   position+=step;
				   if(position<=0) position=0;
				   seeking=true;
				   if(computeDuration(mediaPlayer)!=0){
					   durationSeconds=computeDuration(mediaPlayer)/1000;
					   int progress=position*1000/durationSeconds;
					   progressBar.setProgress(progress);
					   timeView.setText(AppUtils.formatDuration(position));
				   }
				   if(!altFlow) return true;
			   }
			   // Unlike the seek block, this discards the gathered offset instead of adding it to
			   // seekOffset.
			   seeking=false;
			   if(playbackTicker!=null) uiHandler.postDelayed(playbackTicker,1000L);
			   shiftHandler.removeMessages(2);
			   lastShiftTime=0L;
			   pendingShift=0;
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&RemoteKeys.isAOrZeroKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(mediaPlayer);
			   if(trackInfoClass!=null){
				   if(mediaPlayer!=null&&(mediaPlayer.isPlaying()||mediaPlayer.isLooping()||fullscreen)){
					   if(hasMultipleTracks(mediaPlayer)){
						   DialogHolder holder=new DialogHolder();
						   // In VOD the track dialog gets -1 as the current track instead of a
						   // saved one.
						   AlertDialog dialog=new ChannelStartCallback(this,this,mediaPlayer,-1,holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),Toast.LENGTH_SHORT);
					   if(altFlow) AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
				   }
			   }
			   else AppUtils.showStyledToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),Toast.LENGTH_SHORT);
		   }
	   }
	   // Outside VOD, C or left on an empty channel list forces a full channel reload.
	   if(playbackMode!=3){
		   if(event.getAction()==KeyEvent.ACTION_UP&&(event.getKeyCode()==KeyEvent.KEYCODE_C||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT)
				   &&event.getRepeatCount()==0&&channelList!=null){
			   ListAdapter adapter=channelList.getAdapter();
			   if(adapter==null||channelList.getAdapter().getCount()==0){
				   connectService(true);
				   return true;
			   }
		   }
		   // prepareMenu runs first. A playbackMode other than 1 or 2 consumes the key without opening
		   // anything.
		   if(event.getAction()==KeyEvent.ACTION_UP&&(RemoteKeys.isMenuKey(event.getKeyCode())||RemoteKeys.isSelectKey(event.getKeyCode()))
				   &&event.getRepeatCount()==0&&!isEpgVisible()){
			   hideInfoPanels();
			   switch(playbackMode){
			   case MODE_CHANNEL:
				   showChannelsList2();
				   if(altFlow) showSelectDialog();
				   return true;
			   case MODE_GUIDE:
				   showSelectDialog();
				   return true;
			   default:
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&RemoteKeys.isSelectKey(event.getKeyCode())&&event.getRepeatCount()==0&&isEpgVisible()){
			   hideOverlay();
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&(RemoteKeys.isBackKey(event.getKeyCode())||RemoteKeys.isSelectKey(event.getKeyCode()))
				   &&event.getRepeatCount()==0&&isEpgVisible()&&mediaPlayer!=null){
			   if(mediaPlayer.isPlaying()||mediaPlayer.isLooping()){
				   hideOverlay();
				   return true;
			   }
		   }
		   // Digits 1 to 9 start a channel entry in live mode when the live block above has not
		   // consumed the key.
		   if(playbackMode==MODE_CHANNEL&&event.getAction()==KeyEvent.ACTION_UP){
			   if(event.getKeyCode()>KeyEvent.KEYCODE_0&&event.getKeyCode()<=KeyEvent.KEYCODE_9&&event.getRepeatCount()==0){
				   showChannelNumberDialog(event.getKeyCode());
				   return true;
			   }
		   }
	   }
	return super.dispatchKeyEvent(event);
	}
	
	
	
	
	
	
	
	
	
	
	
	private String currentPassword;
	
	
	
	private RelativeLayout controlsLayout2;
	


	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

	

	
	
	/**
	 * Loads the content of a group or view id, which becomes currentGroupOrder. 5671 opens the EPG
	 * search. 5675 lists stored reminders and 5677 favourite programmes, both after stale entries
	 * are deleted and ordered by start, newest first. Any other id refreshes the channel list from
	 * the service.
	 */
	public void updateProgramList(final int id_program_from_api) {
		currentGroupOrder = id_program_from_api;
		
		if (isPlayerActive()) {
			SearchInEPG(null);

		} else 
		
		if (isEpgMode2()) {
			ProgramStore programStore = new ProgramStore(this).open();
			programStore.deleteStaleReminders(System.currentTimeMillis() / 1000);
			ArrayList<FavoriteProgram> programs = programStore.getReminders(ListType.ORDER_BY_BEGIN_DESC);
			programStore.close();
			
			ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
			if (adapter != null) {
				adapter.setProgramItems(programs);
			}
			
			channelList.setAdapter(adapter);
			if (adapter != null) adapter.notifyDataSetChanged();
			
			selectChannelById(-1);
		} else if (isFavoritesMode()) {
			// Check for expired programs favorites
			ProgramStore programStore = new ProgramStore(this).open();
			programStore.deleteStaleFavorites(System.currentTimeMillis() / 1000);
			ArrayList<Program> programs = programStore.getPrograms(ListType.ORDER_BY_BEGIN_DESC);
			programStore.close();
			
			ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
			if (adapter != null) {
				adapter.setPrograms(programs);
			}
			
			channelList.setAdapter(adapter);
			if (adapter != null) adapter.notifyDataSetChanged();
			
			selectChannelById(-1);

		} else {
			// Full reload at most every 20 minutes
			long time = System.currentTimeMillis() - AppUtils.getLastSyncTime(this);
			// 1200000 ms is 20 minutes (20 * 60 * 1000). Past that, the full list is requested
			// and the sync timestamp renewed.
			boolean full_load = time > 1200000;
			
			// onCreate stores a sync time 1,200,000 ms in the past, so the first check after start
			// sees more than 20 minutes and does a full reload.
			channelManager.refreshChannelList(full_load);
			if (full_load) AppUtils.setLastSyncTime(System.currentTimeMillis(), this);
			
		}
	}
	
	
	/**
	 * Registers this activity with the channel service and ChannelSwitchManager and requests the
	 * channel list; without a login only a toast appears. refresh forces a full reload regardless
	 * of the last sync time.
	 */
	public void connectService(boolean refresh) {
		if (!channelManager.isLoggedIn()) {
			AppUtils.showStyledToast(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
			return;
		}
		
		channelManager.setContext(this);
		channelManager.setListener(this);
		
		ChannelSwitchManager.getInstance().setActivity(this);
		
		// Full reload at most every 20 minutes, or when forced
		long time = System.currentTimeMillis() - AppUtils.getLastSyncTime(this);
		boolean full_load = time > 1200000;
		if (refresh)
			full_load = true;
		
		channelManager.requestChannelList(full_load);
		if (full_load) AppUtils.setLastSyncTime(System.currentTimeMillis(), this);
		
	}
	
	
	/**
	 * Reads the banner's visibility. The epgVisible field, set in onPrepared, is a separate flag.
	 */
	public boolean isEpgVisible() {
		return bannerLayout.getVisibility() == View.VISIBLE;
	}

	
	/**
	 * True while the group with order 5675 is shown, the view updateProgramList fills with
	 * reminders.
	 */
	public boolean isEpgMode2() {
		return currentGroupOrder == 5675;
	}

	
	/**
	 * Fills the banner for the playing stream. Mode 1 shows the logo, the channel's 1-based place
	 * in channels with its name, and the current and next programmes with their times. Mode 2
	 * shows the programme starting at channelOffset, and mode 3 the VOD name without a logo. Any
	 * other value only clears the labels, as does a channel missing from channels.
	 */
	public void updateChannelInfo(int mode) {
		channelInfoView.setText("");
		currentProgramText.setText("");
		infoLabel.setText("");
		
		switch (mode) {
		case MODE_CHANNEL:
			if (channels == null) break;
			int index = indexOfChannel(currentChannelId);
			if (index == -1) break;
			Channel channel = channels.get(index);
			if (channel != null) {
				ImageLoader.getInstance().displayImage(channel.getIconUrl(), logoView, imageOptions);
				
				String t = channel.getDisplayName();
				
				channelInfoView.setText(String.format(stringTable[1], index + 1, t));
				currentProgramText.setText(String.format(stringTable[2], formatChannelTime(channel, true), channel.getProgramTitle()));
				infoLabel.setText(String.format(stringTable[2], formatChannelTime(channel, false), channel.getNextProgramTitle()));
				
			}
			break;
		case 2:
			if (channels == null) break;
			int index2 = indexOfChannel(currentChannelId);
			if (index2 == -1) break;
			Channel channel2 = channels.get(index2);
			if (channel2 != null) {
				ImageLoader.getInstance().displayImage(channel2.getIconUrl(), logoView, imageOptions);
				
				String t = channel2.getDisplayName();
				
				channelInfoView.setText(String.format(stringTable[1], index2 + 1, t));
				
				Program program = findProgramAt(channelOffset);
				if (program != null) {
					currentProgramText.setText(program.getDisplayTitle());
				}
			}
			break;
		case 3:
			logoView.setImageDrawable(null);
			currentProgramText.setText(currentVideoName);
			break;
		}

	}

	public void hideKeyboard(View v)
	{
		// stringTable[33] names the input method service.
		InputMethodManager imm = (InputMethodManager)getSystemService(stringTable[33]);

		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Back opens ExitDialog instead of finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		new ExitDialog(this, this, R.string.exit).show();
	}
	

	public void playSavedChannel() {
		if (AppUtils.isSubtitlesEnabled(this)) {
			// Runs only when AppUtils.isSubtitlesEnabled is true; the channel id comes from
			// getSelectedGroupId. A null channel plays nothing.
			int selected_channel = AppUtils.getSelectedGroupId(this);
			Channel channel =  channelManager.getUserData().getChannelById(selected_channel);
			if (channel != null) 
				playProtectedChannel(channel);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		reportStatus(stringTable[31]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		reportStatus(stringTable[34] + percent + "%");
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	/**
	 * Unlike computeDuration, this tests playbackMode, so in mode 2 the programme window's length
	 * in milliseconds is returned.
	 */
	@Override
	public int getDuration() {
		if (playbackMode == MODE_GUIDE) {
			return (durationMs - channelOffset) * 1000;
		}
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
	

	/**
	 * Restarts the ticker one second from now, with a new instance after the old one is cancelled.
	 */
	public void scheduleRefresh() {
		playbackTicker.cancel();
		playbackTicker = new PlaybackTicker(this);
		uiHandler.postDelayed(playbackTicker, 1000);
	}
	

	public void onStatusRefresh() {
		
	}
	

	/**
	 * Loads the channel's EPG through playSelectedChannel; it starts no stream.
	 */
	void selectChannel(Channel channel) {
		playSelectedChannel(channel);
	}
	

	/**
	 * VOD search dialog. The field starts with the last VOD query, and VodSearchConfirmListener
	 * handles OK. Focus and the dialog's show are posted 200 ms later.
	 */
	public void showSearchDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View passwordEntryView = layoutInflater.inflate(R.layout.search_vod_dialog, null);
		
		String search_msg = getResources().getString(R.string.search_msg);
		TextView msgView = (TextView)passwordEntryView.findViewById(R.id.search_msg);
		msgView.setText(search_msg);
		
		EditText editText = (EditText)passwordEntryView.findViewById(R.id.search_text);
		editText.setText(AppUtils.getLastSearchQuery(this));
		
		editText.setOnEditorActionListener(new SearchTextEnterKeyListener(this));
		
		
		Handler handler = new Handler();
		Runnable showKeyboard = new EditTextFocusRunnable(this, editText);
        handler.postDelayed(showKeyboard, DEFAULT_DELAY);
		
		
		ContextThemeWrapper themedContext = getThemedContext();
		ProtectedChannelDialog alertDialogBuilder = new ProtectedChannelDialog(this, themedContext);
		alertDialogBuilder.setTitle(R.string.search_vod);
		
		alertDialogBuilder.setView(passwordEntryView);
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, new NoOpOkListener(this));
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new VodSearchConfirmListener(this, editText));

		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		

		Handler handler2 = new Handler();
		handler2.postDelayed(new DialogShowRunnable(this, alertDialog), DEFAULT_DELAY);
		
	}


	public void refreshCurrentView() {
		updateChannelInfo(playbackMode);
	}
	

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	
	/**
	 * Dialog theme matching the stored theme index: 2 to 9 map to their own styles, and any other
	 * value to the first.
	 */
	ContextThemeWrapper getThemedContext() {
		int theme;
		switch(AppUtils.getThemeIndex(getApplicationContext())) {
		case 2:
			theme = R.style.Theme_Factor2;
			break;
		case 3:
			theme = R.style.Theme_Factor3;
			break;
		case 4:
			theme = R.style.Theme_Factor4;
			break;
		case 5:
			theme = R.style.Theme_Factor5;
			break;
		case 6:
			theme = R.style.Theme_Factor6;
			break;
		case 7:
			theme = R.style.Theme_Factor7;
			break;
		case 8:
			theme = R.style.Theme_Factor8;
			break;
		case 9:
			theme = R.style.Theme_Factor9;
			break;
		default:
			theme = R.style.Theme_Factor1;
			break;
		}
		return new ContextThemeWrapper(this, theme);
	}
	
	public boolean isTvMode() {
		return tvMode;
	}

	
	/**
	 * Selects in the EPG list the programme that starts at the pager's start, or at the selected
	 * channel's start when there is no pager. If none matches, the first row is selected.
	 */
	void selectCurrentProgram()
	{
		long start_millis = 0;
		
		if (channelPager == null) {
			Channel channel = (Channel) channelList.getSelectedItem();
			if (channel == null)
				return;
			start_millis = channel.getStartTime();
			channel.getDuration();
		} else {
			
			start_millis = channelPager.getStartTime();
			channelPager.refresh();
		}
		
		// Search existing index
		int index = -1;
		ArchiveAdapter adapter = (ArchiveAdapter)epgList.getAdapter();
		if (adapter != null) for (int i = 0; i < adapter.getCount(); i++) {
			Program program = adapter.getItem(i);
			if (program != null && start_millis == program.getStartTime()) {
				index = i;
				break;
			}
		}
		
		
		if (index == -1 && adapter != null && adapter.getCount() > 0) {
			index = 0;
		}
		
		if (index != -1) {
			epgList.setItemChecked(index, true);
			epgList.setSelection(index);
		}
	}
	
	
	/**
	 * Request 5 is the settings screen. A refresh flag forces a full channel reload. A font or
	 * theme change restarts this activity with CLEAR_TOP. Otherwise playback paused for settings
	 * resumes through togglePlayback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		
		case 5:
			if (data != null) {
				// Get users preferences from settings activity
				boolean refresh = data.getBooleanExtra(stringTable[15], false);
				boolean fontChanged = data.getBooleanExtra(stringTable[16], false);
				boolean themeChanged = data.getBooleanExtra(stringTable[17], false);

				if (refresh) {
					channelManager.requestChannelList(true);
					AppUtils.setLastSyncTime(System.currentTimeMillis(), this);
					break;
				}
				
				if (fontChanged || themeChanged) {
					Intent intent = new Intent(getApplicationContext(), ChannelsActivity.class);

					// The theme extras are added only when the theme alone changed, not when the
					// font changed as well.
					if (!fontChanged || !themeChanged) {
						if (themeChanged) {
							intent.putExtra(stringTable[14], true);
							intent.putExtra(stringTable[17], true);
						}
					}
					
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 33);
					break;
				}
				
				if (fullscreen) {
					togglePlayback();
					break;
				}
			}
			break;
		}
	}
	

	public static boolean darkTheme;
	private VideoDetailsDialog videoDialog;
	private Channel currentChannel2;
	private OnScreenDisplay overlayStatus;
	private FrameLayout mainFrame;
	private int pageIndex;
	private int channelId1;
	private int layoutIndex;
	private TextView epgChannelName;
	private ImageView okImageView;
	private int currentChannel1;
	private ImageView menuImageView;
	private ImageView categoriesImageView;
	private String currentStreamUrl;
	private boolean gridActive;
	private Handler infoHandler;

	/**
	 * Applies the selected theme, binds the views, creates the media player and
	 * registers with the channel services.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean legacy = AppUtils.legacyMode;
		try {
			int theme = AppUtils.getThemeIndex(getApplicationContext());
			// With the legacy flag set, the following theme cases run as well.
			switch (theme) {
			case 1:
				setTheme(R.style.Theme_Factor1);
				if (!legacy) {
					break;
				}
				darkTheme = !darkTheme;
			case 2:
				setTheme(R.style.Theme_Factor2);
				if (!legacy) {
					break;
				}
			case 3:
				setTheme(R.style.Theme_Factor3);
				if (!legacy) {
					break;
				}
			case 4:
				setTheme(R.style.Theme_Factor4);
				if (!legacy) {
					break;
				}
			case 5:
				setTheme(R.style.Theme_Factor5);
				if (!legacy) {
					break;
				}
			case 6:
				setTheme(R.style.Theme_Factor6);
				if (!legacy) {
					break;
				}
			case 7:
				setTheme(R.style.Theme_Factor7);
				if (!legacy) {
					break;
				}
			case 8:
				setTheme(R.style.Theme_Factor8);
				if (!legacy) {
					break;
				}
			case 9:
				setTheme(R.style.Theme_Factor9);
				break;
			}
			// setTheme must run before super.onCreate and setContentView so the theme applies to
			// the inflated views.
			super.onCreate(savedInstanceState);

			// requestWindowFeature must come before setContentView, which the platform enforces.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.channels_main_layout_new);
			loadingBar = (ProgressBar) findViewById(R.id.loading);
			menuImageView = (ImageView) findViewById(R.id.menu_image);

			menuImageView.setOnClickListener(new ChannelsViewClickListener(this));
			okImageView = (ImageView) findViewById(R.id.ok_image);
			okImageView.setOnClickListener(new EmptyClickListener(this));
			categoriesImageView = (ImageView) findViewById(R.id.categories_image);
			categoriesImageView.setOnClickListener(new ActivityClickListener(this));
			currentChannel1 = -1;
			channelId1 = -1;
			listening = false;
			currentVideo = null;
			videoDialog = null;
			gridView = (GridView) findViewById(R.id.vod_grid);
			gridView.setOnItemClickListener(this);
			gridView.setClickable(true);
			gridView.setOnKeyListener(this);
			gridView.setFocusable(true);
			gridView.setOnFocusChangeListener(new FocusLossListener(this));
			gridActive = true;
			controlsLayout = (LinearLayout) findViewById(R.id.vod_main);

			vodGenresList = (VODGroupsListView) findViewById(R.id.vod_genres);

			if (vodGenresList != null) {
				vodGenresList.setOnItemClickListener(this);
				vodGenresList.setClickable(true);
				vodGenresList.setOnKeyListener(this);
				vodGenresList.setFocusable(true);
				vodGenresList.setFocusableInTouchMode(true);
				ColorDrawable sage = new ColorDrawable(0xaa7b7b7b);
				vodGenresList.setDivider(sage);
				vodGenresList.setDividerHeight(1);
			}
			epgDay = 1;
			epgLoadingBar = null;
			dateLabel = (TextView) findViewById(R.id.day_of_week);
			prevButton = (ImageButton) findViewById(R.id.prev_day);
			prevButton.setOnClickListener(new ChannelClickListener(this));
			nextButton = (ImageButton) findViewById(R.id.next_day);
			nextButton.setOnClickListener(new ChannelsOkClickListener(this));
			// The per-channel maps are created here, before any EPG load reads them.
			resumePositions = new HashMap<Integer, Long>();
			channelPositions = new HashMap<Integer, Integer>();
			epgStartTime = 0;
			currentChannelId = -1;
			epgChannelName = (TextView) findViewById(R.id.epg_channel_name);
			imageOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			channelPager = null;
			currentChannel2 = null;
			epgList = (EPGListView) findViewById(R.id.programs_list);
			if (epgList != null) {
				epgList.setLoading(false);
				ColorDrawable sage = new ColorDrawable(0xaa7b7b7b);
				epgList.setDivider(sage);
				epgList.setDividerHeight(1);
				epgList.setClickable(true);
				epgList.setOnKeyListener(this);
				epgList.setOnItemClickListener(this);
			}
			if(epgList != null) {
				ArchiveAdapter adapter = new ArchiveAdapter(this, new ArrayList<>());
				epgList.setAdapter(adapter);
			}
			bannerLayout = (RelativeLayout) findViewById(R.id.channels);
			aspectMode = AppUtils.getViewMode(this);
			overlayView = findViewById(R.id.MainView);
			timeView = (TextView) findViewById(R.id.mediacontroller_time_current);
			titleView = (TextView) findViewById(R.id.mediacontroller_time_total);
			progressBar = (ProgressBar) findViewById(R.id.mediacontroller_progressbar);
			overlayInfoView = (TextView) findViewById(R.id.player_overlay_info);
			mediaControllerLayout = (RelativeLayout) findViewById(R.id.mediacontroller_layout);
			logoView = (ImageView) findViewById(R.id.channel_icon);
			channelInfoView = (TextView) findViewById(R.id.channel_info);
			currentProgramText = (TextView) findViewById(R.id.current_program);
			infoLabel = (TextView) findViewById(R.id.next_program);
			archivePanel = (RelativeLayout) findViewById(R.id.mediaplayercoller_archive_panel);

			currentEpgTime = 0;
			durationMs = 0;
			lastPosition = 0;
			scrollOffset = 0;
			lastSeekTime = 0;
			pendingShift = 0;
			currentGroupId = 0;
			channels = null;
			programs = null;
			currentUrl = "";
			streamUrl = "";
			channelOffset = 0;
			lastEpgUpdate = 0;
			seekOffset = 0;
			selectedVodIndex = 0;
			parentalCode = "";
			playbackMode = MODE_CHANNEL;
			streamType = 1;
			currentVideoName = "";
			currentStreamUrl = "";
			// Playback starts in the unpaused state.
			fullscreen = false;
			overlayStatus = new OnScreenDisplay(overlayInfoView,
					getBaseContext(), this);
			overlayInfo = new OnScreenDisplay(overlayInfoView,
					getBaseContext(), this);
			overlayView.setOnClickListener(playerClickListener);

			// Square pixels until setVideoSize changes them, so resizeVideo's pixel ratio starts
			// at 1.
			pixelAspectWidth = 1;
			pixelAspectHeight = 1;

			mainFrame = (FrameLayout) findViewById(R.id.MainView);
			surfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
			handleViewMode();

			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			aspectLayout = null;

			// Initialization of video player.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);

			channelSwitching = false;
			// -1 makes updateChannelList show all matching channels until a group is chosen, and
			// channelSwitchInProgress makes it choose the initial group on the first load.
			currentGroupOrder = -1;
			channelId = 5672;
			channelSwitchInProgress = true;
			tvMode = true;

			// The singleton channel service is pointed at this activity, so its results come back
			// here.
			channelManager = ChannelSelectionCallback.getInstance();
			channelManager.setContext((Context) this);
			channelManager.setListener((ServiceListener) this);

			channelList = (ChannelsListView) findViewById(R.id.channels_list);
			channelList.setOnItemClickListener(this);
			channelList.setClickable(true);
			channelList.setOnKeyListener(this);
			channelList.setOnScrollListener(this);
			ColorDrawable sage = new ColorDrawable(0xaa7b7b7b);
			channelList.setDivider(sage);
			channelList.setDividerHeight(1);
			groupSpinner = (Spinner) findViewById(R.id.groups_spinner);
			if (groupSpinner != null) {
				groupSpinner
						.setOnItemSelectedListener(new ChannelSpinnerListener(
								this, this, channelManager));
				GroupSpinnerAdapter groupsAdapter = new GroupSpinnerAdapter(
						this, new ArrayList<>());
				groupSpinner.setAdapter(groupsAdapter);
			}
			ChannelListAdapter channelsAdapter = new ChannelListAdapter(this,
					new ArrayList<>());
			channelList.setAdapter(channelsAdapter);

			groupList = (GroupsListView) findViewById(R.id.groups_list);
			if (groupList != null) {
				GroupListAdapter groupsAdapter = new GroupListAdapter(this,
						new ArrayList<>());
				groupList.setAdapter(groupsAdapter);
			}
			channelsLayout = (LinearLayout) findViewById(R.id.epg_right);

			AppUtils.loadRecentProgramsText(this);
			AppUtils.loadAllGroupsText(this);
			AppUtils.loadVodLastItemsText(this);
			AppUtils.loadVodSearchHistoryText(this);
			AppUtils.loadFavoritesText(this);
			AppUtils.loadVodLastSearchText(this);
			AppUtils.loadVodText(this);
			AppUtils.loadBackToTvText(this);
			AppUtils.loadEpgEmptyText(this);
			AppUtils.loadFavoriteProgramsText(this);
			AppUtils.loadVodSearchText(this);
			onStatusRefresh();
			pageIndex = AppUtils.getPageIndex(getBaseContext());
			layoutIndex = AppUtils.getLayoutIndex(getBaseContext());
			currentChannelNumber = -1;
			lastUpdateTime = System.currentTimeMillis();
			lastRefreshTime = System.currentTimeMillis();
			// The last sync is set 20 minutes back, so the next channel-list request is a full
			// one.
			AppUtils.setLastSyncTime(System.currentTimeMillis() - 20 * 60000, this);
			epgVisible = false;

			ChannelSwitchManager.getInstance().setActivity(this);
			ChannelSwitchManager.getInstance().clearPendingChannel();
			// The intent extra stringTable[14] requests the list without a full reload. An intent
			// without extras loads through updateControls, and with legacyMode set updateControls
			// runs as well.
			if (getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					if (bundle.getBoolean(stringTable[14])) {
						channelManager.requestChannelList(false);
						bundle.getBoolean(stringTable[17]);
					}
				} else {
					updateControls();
				}
				if (!legacy) {
					return;
				}
			}
			updateControls();
		} catch (IllegalArgumentException e) {
			
			throw e;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		ContextThemeWrapper context = getThemedContext();
		switch (id) {
		// The platform creates each managed dialog once per id and then reuses it. The groups,
		// currentGroupOrder and currentVideo passed here are therefore the values from the first
		// showing of each id.
		case 1:
			channelDialog = new GroupsDialog(context,
					this, getChannelGroups(), currentGroupOrder);
			channelDialog.setOnCancelListener(new ChannelsCancelListener(this));
			dialog = channelDialog;
			break;

		case 2:
			infoDialog = new MenuDialog(context, this);
			infoDialog.setOnCancelListener(new InfoCancelListener(this));
			dialog = infoDialog;
			break;
		case 3:
			videoDialog = new VideoDetailsDialog(
					context, this, currentVideo);
			videoDialog.setVideo(currentVideo);
			videoDialog
					.setOnCancelListener(new VideoDialogCancelListener(this,
							this));
			dialog = videoDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Hides the overlay, stops and releases the player.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (uiHandler != null) {
				uiHandler.removeMessages(HIDE_MESSAGE);
				Message hideMessage = uiHandler.obtainMessage(HIDE_MESSAGE);
				hideMessage.arg1 = 0; // mode
				uiHandler.sendMessage(hideMessage);
			}
			// Any pending channel switch is applied with true before the ticker and the player are
			// torn down.
			ChannelSwitchManager.getInstance().applyPendingChannel(true);
			playbackTicker.cancel();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (IllegalArgumentException e) {
			
			throw e;
		}
		super.onDestroy();
	}

	/**
	 * For the listed error codes it shows a blocking error dialog and returns true, which tells
	 * MediaPlayer the error was handled, so OnCompletionListener is not called. Other codes return
	 * false.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean needsReset = false;
		reportStatus(stringTable[12]);
		// Based on error type needsReset value is set.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
		case MediaPlayer.MEDIA_ERROR_IO:
		case -1003:
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			needsReset = true;
			break;
		}
		if (needsReset) {
			if (uiHandler != null) {
				uiHandler.removeMessages(HIDE_MESSAGE);
				Message hideMessage = uiHandler.obtainMessage(HIDE_MESSAGE);
				hideMessage.arg1 = 0; // mode
				uiHandler.sendMessage(hideMessage);
			}

			new AlertDialog.Builder(ChannelsActivity.this).setTitle(R.string.error).setMessage(getResources().getString(R.string.playback_error))
					.setPositiveButton(getResources().getString(R.string.close), new ChannelsDialogOkListener(ChannelsActivity.this)).setCancelable(false).show();
		}
		return needsReset;
	}

	/**
	 * Buffering start cancels infoHandler's message 1; buffering end posts it with the player, 2 s
	 * later. With legacyMode set, a buffering start also posts it. The method returns false in
	 * every case.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			infoHandler.removeMessages(1);
			if (!AppUtils.legacyMode) {
				return false;
			}
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Message msg = infoHandler.obtainMessage(1);
			msg.obj = mp;
			infoHandler.sendMessageDelayed(msg, 2000);
			break;
		}
		return false;
	}

    private static boolean initialized;
    private int selectedIndex;



    /**
     * Click on a list or the grid. In modes 1 and 2, an EPG row opens its archive and a channel
     * row plays the channel, except in the 5675 and 5677 views, where it opens the archive of the
     * programme starting at the channel's start time. Mode 5 handles EPG rows only. Mode 3 handles
     * genre rows and grid videos while the VOD controls are showing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        switch (playbackMode) {

            case MODE_CHANNEL:
            case MODE_GUIDE: {

                if (parent != null && parent instanceof ListView) {
                    if (parent == epgList && epgList != null && epgList.getAdapter() != null) {
                        Program program = (Program) epgList.getItemAtPosition(position);
                        if (program != null)
                            onProgramDeselected(program);
                        return;
                    }

                    if (parent == channelList && channelList != null) {
                        if (channelList.getAdapter() != null) {

                            // In EPG or favorites mode, a channel click does not play the channel. It
                            // opens the archive of the EPG program that matches the channel's start
                            // time, and the method returns even when nothing matches.
                            if (isEpgMode2() || isFavoritesMode()) {
                                Channel channel = (Channel) channelList.getItemAtPosition(position);
                                if (channel != null) {
                                    ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
                                    if (adapter != null) {
                                        Program program = adapter.getProgramByStart(channel.getStartTime());
                                        if (program != null)
                                            onProgramDeselected(program);
                                    }
                                }
                                return;
                            }

                            Channel channel = (Channel) channelList.getItemAtPosition(position);
                            playProtectedChannel(channel);
                        }
                    }
                }
            }
            break;

            case 5: {

                if (parent != null && parent instanceof ListView) {
                    if (parent == epgList && epgList != null) {
                        if (epgList.getAdapter() != null) {
                            Program program = (Program) epgList.getItemAtPosition(position);
                            if (program != null)
                                onProgramDeselected(program);

                        }
                    }
                }
            }
            break;

            case 3:

                if (parent != null) {
                    if (isControlsVisible()) {
                        if (parent instanceof ListView) {

                            if (vodGenresList != null) {
                                if (vodGenresList.getAdapter() != null) {

                                    IndexedLabel label = (IndexedLabel) vodGenresList.getItemAtPosition(position);
                                    if (label != null) {

                                        // The mode stays 3 and tvMode is cleared before the genre
                                        // request is sent.
                                        playbackMode = 3;
                                        tvMode = false;

                                        handleRequest(label.getIndex());
                                    }
                                }
                            }
                            break;
                        }

                        // In mode 3 any parent that is not a ListView is treated as the VOD grid.
                        Video video = (Video) gridView.getItemAtPosition(position);

                        if (video != null) {

                            // Page marker items turn the VOD page instead of opening a video
                            if (!video.isPreviousPage() && !video.isNextPage()) {
                                showVideoDialog(video);
                            } else {

                                if (video.isPreviousPage())
                                    PrevVODPage(null);

                                else
                                    NextVODPage(null);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }



	// messages for handler


	private ImageView imageView;
	private ImageButton imageButton;

	/**
	 * Key listener of the lists and the grid, reached only for keys that dispatchKeyEvent passes
	 * on. Only key-down is handled. Keys the user's key rules map to previous, next, page up and
	 * page down become MEDIA_PREVIOUS, MEDIA_NEXT, ZOOM_IN and ZOOM_OUT. With legacyMode set, a
	 * case that does not return falls into the next one.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean legacyMode = AppUtils.legacyMode;

		if (event.getAction() == KeyEvent.ACTION_UP)
			return false;

		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		// map the keys configured in the settings onto media and zoom key codes
		int code = channelManager.getSettings().getSettings().getKeyRules().matchesPrevious(keyCode)
				? KeyEvent.KEYCODE_MEDIA_PREVIOUS : keyCode;
		code = channelManager.getSettings().getSettings().getKeyRules().matchesNext(keyCode)
				? KeyEvent.KEYCODE_MEDIA_NEXT : code;
		code = channelManager.getSettings().getSettings().getKeyRules().matchesPageUp(keyCode)
				? KeyEvent.KEYCODE_ZOOM_IN : code;
		code = channelManager.getSettings().getSettings().getKeyRules().matchesPageDown(keyCode)
				? KeyEvent.KEYCODE_ZOOM_OUT : code;

		switch (code) {

		case KeyEvent.KEYCODE_F:
		// F or zoom in while the banner shows: plays the selected channel in mode 1, or opens the
		// selected programme in mode 2. The 5675 and 5677 views and a set overlayVisible flag are
		// excluded.
		case KeyEvent.KEYCODE_ZOOM_IN:

			if (overlayVisible || !isEpgVisible())
				return false;

			if (isEpgMode2() || isFavoritesMode())
				return false;

			switch (playbackMode) {
			case MODE_CHANNEL: {
				Channel ch = (Channel) channelList.getSelectedItem();
				if (ch != null) {
					playProtectedChannel(ch);
					return true;
				}
				break;
			}
			case MODE_GUIDE: {
				Program program = (Program) epgList.getSelectedItem();
				if (program != null) {
					onProgramDeselected(program);
					return true;
				}
				break;
			}
			default:
				break;
			}

			if (!legacyMode)
				return false;
			// fall through

		case KeyEvent.KEYCODE_D:
		// D or zoom out asks to remove the selected channel from favourites in mode 1; mode 5 only
		// reports whether a channel is selected.
		case KeyEvent.KEYCODE_ZOOM_OUT:

			if (overlayVisible || !isEpgVisible())
				return false;

			if (isEpgMode2() || isFavoritesMode())
				return false;

			switch (playbackMode) {
			case MODE_CHANNEL: {
				Channel ch = (Channel) channelList.getSelectedItem();
				if (ch != null) {
					confirmDeleteFavorite(ch);
					return true;
				}
				break;
			}
			case 5:
				break;
			default:
				return false;
			}

			if ((Channel) channelList.getSelectedItem() != null)
				return true;

			return false;

		case KeyEvent.KEYCODE_N:
		// N or next, and P or previous, change the EPG day while the banner is showing.
		case KeyEvent.KEYCODE_MEDIA_NEXT:

			switch (playbackMode) {
			case MODE_CHANNEL:
			case MODE_GUIDE:
				if (isEpgVisible()) {
					loadNextDayEpg();
					return true;
				}
				break;
			default:
				break;
			}

			if (!legacyMode)
				return false;
			// fall through

		case KeyEvent.KEYCODE_P:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

			switch (playbackMode) {
			case MODE_CHANNEL:
			case MODE_GUIDE:
				if (isEpgVisible()) {
					loadPreviousDayEpg();
					return true;
				}
				break;
			default:
				break;
			}

			if (!legacyMode)
				return false;
			// fall through

		case KeyEvent.KEYCODE_DPAD_LEFT:
		// Left or C goes from the EPG list to the channel list, and otherwise to the group list.
		case KeyEvent.KEYCODE_C:

			switch (playbackMode) {
			case MODE_CHANNEL:
			case MODE_GUIDE:
				if (isEpgVisible()) {

					if (epgList.isFocused()) {
						showChannelsList2();
						if (!legacyMode)
							return true;
					}
					showGroupsList();

					return true;
				}
				break;
			default:
				break;
			}

			if (!legacyMode)
				return false;
			// fall through

		case KeyEvent.KEYCODE_DPAD_RIGHT:

			// Right from the channel list goes back from the groups to the channels, or otherwise
			// into the EPG when it has programmes. The key is consumed whenever the banner shows.
			switch (playbackMode) {
			case MODE_CHANNEL:
			case MODE_GUIDE:
				if (isEpgVisible()) {
					if (channelList.isFocused()) {
						if (groupList.getVisibility() == View.VISIBLE) {
							showChannelsList();
							if (!legacyMode)
								return true;
						}
						startChannelLoader();
					}
					return true;
				}
				break;
			default:
				break;
			}

			if (!legacyMode)
				return false;
			// fall through

		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		// Centre, enter or play. In TV mode a hidden banner is shown first. In the reminder and
		// favourite views, the selected channel's or programme's archive opens. A focused channel
		// list toggles the favourite, and a focused EPG opens the programme. Outside TV mode the
		// banner is shown while the VOD controls are hidden.
		case KeyEvent.KEYCODE_MEDIA_PLAY:

			if (tvMode) {

				if (!isEpgVisible()) {
					showChannelPanel();
					return true;
				}

				if (isEpgMode2() || isFavoritesMode()) {

					if (channelList.isFocused()) {
						Channel ch = (Channel) channelList.getSelectedItem();
						if (ch != null) {
							ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
							if (adapter != null) {
								Program program = adapter.getProgramByStart(ch.getStartTime());
								if (program != null) {
									onProgramSelected(program);
									return true;
								}
							}
						}
						if (!legacyMode)
							return false;
					}

					if (!epgList.isFocused())
						return false;

					Program program = (Program) epgList.getSelectedItem();
					if (program != null) {
						onProgramSelected(program);
						return true;
					}
					if (!legacyMode)
						return false;
				}

				if (channelList.isFocused()) {
					Channel channel = (Channel) channelList.getSelectedItem();
					if (channel != null) {
						toggleFavorite(channel);
						return true;
					}
					if (!legacyMode)
						return false;
				}

				if (!epgList.isFocused())
					return false;

				Program program = (Program) epgList.getSelectedItem();
				if (program != null) {
					onProgramSelected(program);
					return true;
				}
				if (!legacyMode)
					return false;
			}

			if (!isControlsVisible()) {
				showOverlay();
				return true;
			}
			return false;

		default:
			return false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
	}

	/**
	 * The player is paused, not released, so togglePlayback can start it again after settings
	 * close.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		uiHandler.removeMessages(HIDE_MESSAGE);
		Message msgObj2 = uiHandler.obtainMessage(HIDE_MESSAGE);
		msgObj2.arg1 = 0;
		uiHandler.sendMessage(msgObj2);

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()
					|| mediaPlayer.isLooping()) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * Managed dialogs are reused, so their content is refreshed here before each showing: the
	 * menu, the group list with the current group, and the video details.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		boolean legacyMode = AppUtils.legacyMode;

		switch (id) {
		case 2:
			if (infoDialog == null)
				return;
			infoDialog.refresh();
			if (!legacyMode)
				return;
			// fall through
		case 1:
			if (channelDialog == null)
				return;
			ArrayList<ChannelGroup> mChannels = getChannelGroups();
			this.channelDialog.setGroups(mChannels, this.currentGroupOrder);
			if (!legacyMode)
				return;
			// fall through
		case 3:
			if (this.videoDialog != null)
				videoDialog.updateVideo(currentVideo);

			break;
		default:
			break;
		}

	}

	/**
	 * Once the player is prepared, the banner is hidden, epgVisible set, and infoHandler's message
	 * 1 posted with the player after 2 s. The video size is taken from the player if unknown, the
	 * surface resized and playback started; the duration label and a PlaybackTicker one second
	 * later follow the start.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		reportStatus(stringTable[20]);

		hideOverlay();

		epgVisible = true;
		infoHandler.removeMessages(STATE_LIVE);
		Message msgObj = infoHandler.obtainMessage(STATE_LIVE);
		msgObj.obj = mp;
		infoHandler.sendMessageDelayed(msgObj, 2000);

		if (videoWidth == 0 || videoHeight == 0) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
		}

		hideChannelPanel();

		uiHandler.removeMessages(HIDE_MESSAGE);
		Message msgObj2 = uiHandler.obtainMessage(HIDE_MESSAGE);
		msgObj2.arg1 = 0;
		uiHandler.sendMessage(msgObj2);

		mp.start();

		titleView.setText(AppUtils.formatDuration(computeDuration(mp) / 1000));
		playbackTicker = new PlaybackTicker(this);
		uiHandler.postDelayed(playbackTicker, 1000);
	}

	@Override
	protected void onRestart() {
		// Coming back clears the paused flag and registers this activity again with the shared
		// services.
		super.onRestart();
		fullscreen = false;
		channelManager.setContext((Context) this);
		channelManager.setListener((ServiceListener) this);
		ChannelSwitchManager.getInstance().setActivity(this);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {

		// The activity registers again on every resume, before super.onResume, so the singleton
		// services call back into this instance.
		channelManager.setContext((Context) this);
		channelManager.setListener((ServiceListener) this);
		ChannelSwitchManager.getInstance().setActivity(this);

		super.onResume();

		uiHandler.removeMessages(HIDE_MESSAGE);
		Message msgObj = uiHandler.obtainMessage(HIDE_MESSAGE);
		msgObj.arg1 = 0;
		uiHandler.sendMessage(msgObj);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The current group order is saved under stringTable[32].
		savedInstanceState.putInt(stringTable[32], currentGroupOrder);
	}

	/**
	 * Requests the current EPG for visible channels whose last request is more than 60 s old.
	 * Those channels are stamped with the current time before the request, so scroll events within
	 * the next minute do not request them again. It is skipped while overlayVisible is set, in the
	 * reminder, favourite and 5671 views, and while the list is hidden.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean legacyMode = AppUtils.legacyMode;

		if(overlayVisible || isEpgMode2() || isFavoritesMode() || isPlayerActive() )
			return;


		if (channelList.getVisibility() != View.VISIBLE)
			return;

		int i = channelList.getFirstVisiblePosition();
		int j = channelList.getLastVisiblePosition();
		ArrayList<Integer> epgRequest = new ArrayList<Integer>();

		// collect visible channels whose current EPG was requested more than a minute ago
		while (i <= j) {

			Channel channel = (Channel)this.channelList.getItemAtPosition(i);

			if (legacyMode)
				return;

			if (channel != null) {

				if (channel.getPosition() != -1) {

					long timestamp = channelManager.getUserData().getChannelValue(channel.getPosition());

					if (System.currentTimeMillis() - timestamp > 60000) {

						int channelIndex = channel.getPosition();

						epgRequest.add(channelIndex);
					}
				}
			}

			i++;

			if (legacyMode)
				break;
		}

		if (epgRequest.size() > 0) {
			Logger.info(stringTable[29]);
			channelManager.getUserData().updateChannelValues(epgRequest, System.currentTimeMillis());
			channelManager.requestCurrentEpg(epgRequest);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		reportStatus(stringTable[11]);
	}


    private static final int HIDE_DELAY_MS = 900;


    int rowCount;

    @Override
    protected void onStart() {
        super.onStart();
        channelManager.setContext(this);
        channelManager.setListener(this);
        ChannelSwitchManager.getInstance().setActivity(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        reportStatus(stringTable[23]);
    }

    public void onIdle() {
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * Re-registers with the channel service and reloads its data; the refresh
     * time is stored again once more than 20 minutes have passed.
     */
    public void refreshSession() {
        if (!channelManager.isLoggedIn()) {
            AppUtils.showStyledToast(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
            return;
        }
        channelManager.setContext(this);
        channelManager.setListener(this);
        ChannelSwitchManager.getInstance().setActivity(this);
        boolean expired = System.currentTimeMillis() - AppUtils.getLastSyncTime(this) > 1200000L;
        channelManager.requestChannelList(expired);
        if (expired) {
            AppUtils.setLastSyncTime(System.currentTimeMillis(), this);
        }
    }

    /**
     * Previous channel action
     */
    public void previousChannel() {
        if (playbackMode == MODE_CHANNEL) {
            if (isEpgMode()) {
                ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
                if (adapter != null && adapter.getCount() > 1) {
                    ArrayList<Channel> items = adapter.getChannels();
                    int nextIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).getPosition() == currentChannelId) {
                            nextIndex = i;
                            break;
                        }
                    }
                    if (nextIndex != -1) {
                        // Wraps from the first row to the last: with three channels and the
                        // current one at index 0, index 2 plays.
                        if (nextIndex - 1 < 0) {
                            nextIndex = items.size() - 1;
                        } else {
                            nextIndex--;
                        }
                        Channel nextChannel = items.get(nextIndex);
                        playProtectedChannel(nextChannel);
                    }
                }
                return;
            }
            int index = indexOfChannel(currentChannelId);
            if (index != -1) {
                if (index - 1 < 0) {
                    index = channels.size() - 1;
                } else {
                    index--;
                }
                Channel nextChannel = channels.get(index);
                playProtectedChannel(nextChannel);
            }
        }
    }

    /**
     * Show EPG list
     */
    public void openEpgView() {
        playbackMode = MODE_GUIDE;
        ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
        if (adapter != null) {
            int position = adapter.findPositionById(channelOffset);
            if (position != -1) {
                epgList.setItemChecked(position, true);
                epgList.setSelection(position);
            }
        }
        Handler handler = new Handler();
        Runnable r = new ActivityPostRunnable(this, handler);
        new Thread(r).start();
    }

    /**
     * Load group list
     */
    public void showGroupsList() {
        ArrayList<ChannelGroup> groupLst = getChannelGroups();
        GroupListAdapter groupAdapter = new GroupListAdapter(this, groupLst);
        groupList.setAdapter(groupAdapter);
        groupList.setVisibility(View.VISIBLE);
        channelsLayout.setVisibility(View.GONE);
        int index = groupAdapter.findPositionByType(currentGroupOrder);
        groupList.setItemChecked(index, true);
        groupList.setSelection(index);

        if (groupList.getAdapter() != null && groupList.getAdapter().getCount() > 0) {
            Handler handler = new Handler();
            Runnable r = new GroupsFocusPoster(groupList, handler);
            new Thread(r).start();
        }
    }

    /**
     * Same trigger as refreshEpgIfFocused, but it loads the next day.
     */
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
        reportStatus(stringTable[13]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        reportStatus(stringTable[25]);

        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            // The player is attached to the surface as soon as the surface exists; without a
            // stream URL nothing is prepared.
            if (streamUrl.equals("")) {
                return;
            }
            try {
                // Calling prepareAsync in the wrong player state throws IllegalStateException.
                // That exception is reported through reportStatus rather than propagated.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                reportStatus(stringTable[24] + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        reportStatus(stringTable[36]);
    }

    /**
     * Refresh EPG if is focused
     */
    public void refreshEpgIfFocused() {
        if (isEpgVisible() && epgList.isFocused()) {
            requestEpgUpdate();
        }
    }

    /**
     * Returns true if we are in Favorites Mode
     */
    public boolean isFavoritesMode() {
        return currentGroupOrder == 5677;
    }

    /**
     * Builds the active channel list based on the selected category
     */
    public void buildChannelList() {
        ChannelListAdapter clAdapter = (ChannelListAdapter) channelList.getAdapter();
        if (clAdapter == null) return;
        ArrayList<Channel> currentList = new ArrayList<Channel>();
        ArrayList<ChannelGroup> result = channelManager.getUserData().getGroups();

        if (isEpgMode()) {
            // EPG mode reads only the first group and keeps only the channels whose isFavorite() is
            // true.
            if (result.size() > 0 && result.get(0).getChannels().size() > 0) {
                ArrayList<Channel> channelList = result.get(0).getChannels();
                for (int i = 0; i < channelList.size(); i++) {
                    Channel ch = channelList.get(i);
                    if (ch.isFavorite()) {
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
                if (result.get(i).getOrder() == currentGroupOrder) {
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

        if (groupIndex != 0) {
            Collections.sort(currentList, new ChannelComparator(ChannelsActivity.this));
        }

        if (groupIndex != 0) {
            clAdapter.setVisibleChannels(currentList);
            clAdapter.notifyDataSetChanged();
            return;
        }
        if (isUnlocked()) {
            clAdapter.setChannels(currentList);
        } else {
            clAdapter.setVisibleChannels(currentList);
        }
        clAdapter.notifyDataSetChanged();
    }

    public void selectDefaultGroup() {
        if (groupSpinner != null) groupSpinner.setSelection(1);
    }

    /**
     * Load fullscreen channel list
     */
    public void showChannelsList2() {
        playbackMode = MODE_CHANNEL;
        Handler handler = new Handler();
        Runnable r = new PostActivityRunnable(this, handler);
        new Thread(r).start();
    }

    /**
     * Pixel size of the system dimension looked up by name stringTable[28], type stringTable[27]
     * and package stringTable[26]. It is 0 when the display is short or no such resource exists.
     */
    public int getResourceDimension() {
        int result = 0;
        if (!isDisplayShort()) {
            int resourceId = getResources().getIdentifier(stringTable[28], stringTable[27], stringTable[26]);
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Title of the shown group: the name of the group whose order is currentGroupOrder.
     */
    private void refreshTitle() {
        if (epgChannelName == null) return;
        ArrayList<ChannelGroup> groups = getChannelGroups();
        // findGroupIndex gives the special views their fixed slots, so in those views the title
        // comes from the group in that slot.
        int index = findGroupIndex(groups, currentGroupOrder);
        epgChannelName.setText(index < groups.size() && groups.get(index) != null ? groups.get(index).getName() : "");
    }

    /**
     * A stream that cannot be opened is reported like a player error.
     */
    private void onPlaybackError(String message) {
        reportStatus(message);
        onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }

    /**
     * True when more than one track is an audio track; video and text tracks are not counted.
     */
    private boolean hasMultipleTracks(MediaPlayer player) {
        int count = 0;
        for (MediaPlayer.TrackInfo info : player.getTrackInfo()) {
            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) count++;
        }
        return count > 1;
    }

    /**
     * Player track index of the given audio track (0 is the first audio track), or -1.
     */
    private int trackIndex(int audioTrack) {
        // For tracks [video, audio, audio], audio track 1 is player track 2.
        MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
        int n = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                if (n == audioTrack) return i;
                n++;
            }
        }
        return -1;
    }

    /**
     * Selects the track and, for live and archive streams, keeps it for the channel
     * (getChannelIndex reads it back).
     */
    static void selectAudioTrack(ChannelsActivity activity, MediaPlayer player, int track) {
        player.selectTrack(track);
        if (activity.streamType != 3) {
            activity.saveChannelLink(activity.currentChannelId, track);
        }
    }

    static Channel getCurrentChannel(ChannelsActivity activity) {
        return activity.channelManager.getUserData().getChannelById(activity.currentChannelId);
    }

    static void showChannelInfo(ChannelsActivity activity, Channel channel) {
        activity.showChannelInfo(channel);
    }

    public boolean isNumberInputShown() {
        return channelNumberDialog != null && channelNumberDialog.isShowing();
    }

    public void setFastScroll(boolean fast) {
        switchInProgress = fast;
    }

    /**
     * Left on the VOD genres goes back to TV.
     */
    public void onVodGroupsLeftKey() {
        handleRequest(6000);
    }

    /**
     * The mute key mutes the streams, a volume key unmutes them.
     */
    private void onVolumeKey(boolean muteKey) {
        setAudioMute(muteKey);
    }

    /**
     * Left opens the channel list, right the EPG of the banner.
     */
    private void onHorizontalKey(boolean right) {
        showOverlay();
        if (right) {
            startChannelLoader();
        } else {
            showChannelsList2();
        }
    }

    private void onOverlayShown() {
        selectChannelById(currentChannelId);
    }

    private void refreshViews(boolean showProgress) {
        epgList.setLoading(showProgress);
        updateEpgProgress();
        updateChannelsView();
    }

    /**
     * The channels that next/previous channel cycle through come from the loaded list.
     */
    private void prepareChannelList() {
        channels = channelManager.getUserData().getPlayableChannels();
    }

    private void onChannelListLoaded() {
        setLoadingVisible(false);
        selectChannelById(currentChannelId);
    }

    private void updateProgramInfo(Program program) {
        currentProgramText.setText(program.getDisplayTitle());
    }

    private boolean isChannelLoaded() {
        return channelManager.getUserData().getChannelById(currentChannelId) != null;
    }

    /**
     * Progress bar and position text of the playing stream; in archive mode the position counts
     * from the program start.
     */
    private void updatePlayerState() {
        // Runs only while the player plays. For archive streams the start offset is added:
        // seekPosition 600 s and a player position of 30,000 ms give 630,000 ms. The product is
        // taken in long because position times 1000 leaves the int range after about 2,147,483 ms.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) return;
        int duration = computeDuration(mediaPlayer);
        int position = mediaPlayer.getCurrentPosition();
        if (streamType == 2) position += seekPosition * 1000;
        if (duration > 0) progressBar.setProgress((int) ((long) position * 1000 / duration));
        timeView.setText(AppUtils.formatDuration(position / 1000));
    }

    private void updateEpgProgress() {
        ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void updateChannelsView() {
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void updateChannel(Channel channel) {
        ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
        if (adapter != null) {
            int position = adapter.updateChannel(channel);
            if (position != -1) refreshListItem(position);
        }
    }

    private void toggleControls(boolean visible) {
        if (controlsLayout != null) controlsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startPlayback(MediaPlayer player) {
        if (!player.isPlaying()) player.start();
    }

    /**
     * Plays the archive of the program from its start, on the channel of the EPG page. A programme
     * that has not started has no archive yet.
     */
    private void openArchiveProgram(Program program) {
        // A programme starting after now (in epoch seconds) is ignored. Otherwise its range
        // becomes the archive window, mode 2 starts, and the archive URL is requested from the
        // programme start with the channel's protection flag and the stored code.
        if (program == null || program.getStartTime() > System.currentTimeMillis() / 1000L) return;
        if (channelPager != null) currentChannelId = channelPager.getChannelId();
        channelOffset = program.getStartTime();
        durationMs = program.getEndTime();
        currentEpgTime = program.getStartTime();
        playbackMode = MODE_GUIDE;
        Channel channel = channelManager.getUserData().getChannelById(currentChannelId);
        boolean enabled = channel != null ? channel.isProtected() : false;
        lastPosition = currentEpgTime;
        channelManager.requestArchiveUrl(currentChannelId, currentEpgTime, enabled, parentalCode);
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    static void hideOverlay(ChannelsActivity activity) {
        activity.hideOverlay();
    }

    public boolean canPlaySelected() {
        return channelList.getSelectedItem() != null;
    }

    static void playSelected(ChannelsActivity activity) {
        activity.playProtectedChannel((Channel) activity.channelList.getSelectedItem());
    }

    static void setLoadingVisible(ChannelsActivity activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    static boolean isPendingStart(ChannelsActivity activity) {
        return activity.restartPending;
    }

    static boolean setPendingStart(ChannelsActivity activity, boolean pending) {
        activity.restartPending = pending;
        return pending;
    }

    static boolean setSeeking(ChannelsActivity activity, boolean seeking) {
        activity.seeking = seeking;
        return seeking;
    }

    static int getPendingSeek(ChannelsActivity activity) {
        return activity.pendingSeek;
    }

    static int setPendingSeek(ChannelsActivity activity, int seconds) {
        activity.pendingSeek = seconds;
        return seconds;
    }

    static void syncPlaybackTimeFor(ChannelsActivity activity) {
        activity.syncPlaybackTime();
    }

    static long setLastShiftTime(ChannelsActivity activity, long time) {
        activity.lastShiftTime = time;
        return time;
    }

    static String getSearchKey() {
        return stringTable[0];
    }

    static String getDeleteWarningKey() {
        return stringTable[35];
    }

    static void toggleFavoriteFor(ChannelsActivity activity, Channel channel) {
        activity.toggleFavorite(channel);
    }

    static void showProgramInfoFor(ChannelsActivity activity, Channel channel) {
        activity.openChannelPrograms(channel);
    }

    /**
     * Adds the channel's current programme to the favourite programmes, or, when it is there
     * already (saveReminder refuses a programme it holds), removes it after the warning.
     */
    static void toggleProgramFavoriteFor(ChannelsActivity activity, Channel channel) {
        FavoriteProgram info = new FavoriteProgram();
        info.setChannelId(channel.getPosition());
        info.setStartTime(channel.getStartTime());
        info.setEndTime(channel.getEndTime());
        info.setTitle(channel.getProgramTitle());
        info.setSubtitle(channel.getIconUrl());
        info.setFavorite(true);
        ProgramStore store = new ProgramStore(activity).open();
        boolean saved = store.saveReminder(info);
        store.close();
        if (!saved) {
            activity.confirmDeleteFavorite(info);
        }
    }
}
