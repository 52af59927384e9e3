package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.adapter.GroupListAdapter;
import com.media.FormaTV.adapter.GroupSpinnerAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;
import com.media.FormaTV.utils.OnScreenDisplay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main TV screen: channel list, EPG, VOD grid and the video player.
 */
public class ChannelsActivity extends Activity implements ServiceListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnKeyListener, AbsListView.OnScrollListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {

	private static boolean fullscreen;
	public static boolean darkTheme;
	private static final int HIDE_MESSAGE = 2;
	private static final String[] stringTable;
	AspectFrameLayout aspectLayout;
	private TextView nextProgramText;
	private long lastSeekTime;
	private ImageView logoView;
	private LinearLayout vodLayout;
	private TextView channelInfoView;
	private Video currentVideo;
	private boolean channelSwitchInProgress;
	private TextView totalTimeView;
	private TextView timeView;
	private VideoDetailsDialog videoDialog;
	private Channel currentChannel2;
	private int videoScaleMode;
	private int currentGroupId;
	private String currentFilter;
	private OnScreenDisplay overlayStatus;
	private DisplayImageOptions imageOptions;
	private int channelOffset;
	private TextView currentProgramText;
	private ArrayList<Program> programs;
	private int videoWidthRef;
	private EPGListView epgList;
	private FrameLayout mainFrame;
	private OnScreenDisplay overlayInfo;
	private long currentEpgTime;
	private String currentVideoName;
	private int focusMode;
	private int epgDay;
	private long lastUpdateTime;
	private ChannelsListView channelList;
	private MediaPlayer mediaPlayer;
	private boolean overlayVisible;
	private int scrollOffset;
	private int channelId;
	private TextView dateLabel;
	private String streamUrl;
	private ChannelPager channelInfo;
	private View overlayView;
	private long lastRefreshTime;
	private HashMap<Integer, Long> resumePositions;
	private ProgressBar loadingBar;
	private ProgressBar epgLoadingBar;
	private int lastGroupIndex;
	private int pageIndex;
	private TextView overlayInfoView;
	private int currentChannelId;
	public RelativeLayout channelsPanel;
	private boolean epgVisible;
	private int channelId1;
	private LinearLayout epgRightLayout;
	private long lastPosition;
	private int selectedVodIndex;
	private ImageButton nextButton;
	private ProgressBar progressBar;
	private int layoutIndex;
	private boolean flagT;
	private VODGroupsListView vodGenresList;
	private TextView epgChannelName;
	private HashMap<Integer, Integer> channelPositions;
	private int epgOffset;
	private Spinner groupSpinner;
	private RelativeLayout archivePanel;
	int currentChannelId2;
	private boolean screenActive;
	private long epgStartTime;
	private SurfaceHolder surfaceHolder;
	int lastEpgIndex;
	private boolean channelSwitching;
	private ImageView okImageView;
	private int currentChannel1;
	private String currentUrl;
	private ImageView menuImageView;
	private ImageView categoriesImageView;
	private SurfaceView surfaceView;
	private int durationMs;
	private GridView gridView;
	private String currentStreamUrl;
	private ImageButton prevButton;
	private long lastEpgUpdate;
	private ArrayList<Channel> channels;
	private boolean gridActive;
	private RelativeLayout controllerLayout;
	int playbackMode;
	private GroupsListView groupList;
	private ChannelSelectionCallback channelManager;
	private int currentChannelNumber;
	int counter;
	private ChannelState loadingDialog;
	private GroupsDialog channelDialog;
	private MenuDialog infoDialog;
	View.OnClickListener clickListener;
	private final int checkDelay;
	private Handler infoHandler;
	private final Handler handler;

	/**
	 * Applies the selected theme, binds the views, creates the media player and
	 * registers with the channel services.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// legacyMode is read once here. Both the theme fall-through and the early return after
		// intent handling use this one reading.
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
				// darkTheme is static and is inverted, not assigned. On the legacy path with theme
				// 1, its value therefore alternates each time this activity is created.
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
			// Every setTheme call above has to come before super.onCreate and setContentView,
			// because a theme set after the views are inflated does not restyle them.
			super.onCreate(savedInstanceState);

			// requestWindowFeature must come before setContentView below. Calling it after the
			// content is set throws an AndroidRuntimeException.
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
			flagT = false;
			currentVideo = null;
			videoDialog = null;
			gridView = (GridView) findViewById(R.id.vod_grid);
			gridView.setOnItemClickListener(this);
			gridView.setClickable(true);
			gridView.setOnKeyListener(this);
			gridView.setFocusable(true);
			gridView.setOnFocusChangeListener(new FocusLossListener(this));
			gridActive = true;
			vodLayout = (LinearLayout) findViewById(R.id.vod_main);

			vodGenresList = (VODGroupsListView) findViewById(R.id.vod_genres);

			if (vodGenresList != null) {
				vodGenresList.setOnItemClickListener(this);
				vodGenresList.setClickable(true);
				vodGenresList.setOnKeyListener(this);
				vodGenresList.setFocusable(true);
				vodGenresList.setFocusableInTouchMode(true);
				// 0xaa7b7b7b is grey at alpha 0xaa, which is 170 of 255 or about 67% opaque. The
				// same 1-pixel divider is used for the EPG and channel lists.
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
			resumePositions = new HashMap<Integer, Long>();
			channelPositions = new HashMap<Integer, Integer>();
			epgStartTime = 0;
			currentChannelId = -1;
			epgChannelName = (TextView) findViewById(R.id.epg_channel_name);
			// resetViewBeforeLoading clears the target view before each load, so a recycled row
			// never shows its previous image. EXACTLY_STRETCHED scales the image exactly to the
			// target view size.
			imageOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			channelInfo = null;
			currentChannel2 = null;
			epgList = (EPGListView) findViewById(R.id.programs_list);
			if (epgList != null) {
				epgList.setActive(false);
				ColorDrawable sage = new ColorDrawable(0xaa7b7b7b);
				epgList.setDivider(sage);
				epgList.setDividerHeight(1);
				epgList.setClickable(true);
				epgList.setOnKeyListener(this);
				epgList.setOnItemClickListener(this);
			}
			if(epgList != null) {
				// The EPG list gets an empty adapter up front, as the channel and group lists do
				// below, so each view has an adapter before any data arrives.
				ArchiveAdapter adapter = new ArchiveAdapter(this, new ArrayList<>());
				epgList.setAdapter(adapter);
			}
			channelsPanel = (RelativeLayout) findViewById(R.id.channels);
			videoScaleMode = AppUtils.getViewMode(this);
			overlayView = findViewById(R.id.MainView);
			timeView = (TextView) findViewById(R.id.mediacontroller_time_current);
			totalTimeView = (TextView) findViewById(R.id.mediacontroller_time_total);
			progressBar = (ProgressBar) findViewById(R.id.mediacontroller_progressbar);
			overlayInfoView = (TextView) findViewById(R.id.player_overlay_info);
			controllerLayout = (RelativeLayout) findViewById(R.id.mediacontroller_layout);
			logoView = (ImageView) findViewById(R.id.channel_icon);
			channelInfoView = (TextView) findViewById(R.id.channel_info);
			currentProgramText = (TextView) findViewById(R.id.current_program);
			nextProgramText = (TextView) findViewById(R.id.next_program);
			archivePanel = (RelativeLayout) findViewById(R.id.mediaplayercoller_archive_panel);

			currentEpgTime = 0;
			durationMs = 0;
			lastPosition = 0;
			scrollOffset = 0;
			lastSeekTime = 0;
			epgOffset = 0;
			currentGroupId = 0;
			channels = null;
			programs = null;
			currentUrl = "";
			streamUrl = "";
			channelOffset = 0;
			lastEpgUpdate = 0;
			lastGroupIndex = 0;
			selectedVodIndex = 0;
			currentFilter = "";
			playbackMode = 1;
			lastEpgIndex = 1;
			currentVideoName = "";
			currentStreamUrl = "";
			// fullscreen is static and is reset to false every time this activity is created.
			fullscreen = false;
			overlayStatus = new OnScreenDisplay(overlayInfoView,
					getBaseContext(), this);
			overlayInfo = new OnScreenDisplay(overlayInfoView,
					getBaseContext(), this);
			overlayView.setOnClickListener(clickListener);

			videoWidthRef = 1;
			focusMode = 1;

			mainFrame = (FrameLayout) findViewById(R.id.MainView);
			surfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
			handleViewMode();

			surfaceHolder = surfaceView.getHolder();
			// Surface callbacks arrive later, once the surface exists. The player cannot be given
			// a display before that.
			surfaceHolder.addCallback(this);
			// PUSH_BUFFERS is needed for MediaPlayer output on devices before API 11. From API 11
			// on, the type is set automatically and this call has no effect.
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
			currentChannelId2 = -1;
			channelId = 5672;
			channelSwitchInProgress = true;
			screenActive = true;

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
			epgRightLayout = (LinearLayout) findViewById(R.id.epg_right);

			AppUtils.setMode(this);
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
			// This records the last sync as 20 minutes ago: 20 * 60000 = 1,200,000 ms before now.
			AppUtils.setLastSyncTime(System.currentTimeMillis() - 20 * 60000, this);
			epgVisible = false;

			// A pending channel left in the shared manager is cleared on creation, and onDestroy
			// applies whatever is pending at that point.
			ChannelSwitchManager.getInstance().setActivity(this);
			ChannelSwitchManager.getInstance().clearPendingChannel();
			if (getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					// The channel list is requested only when this extras flag is true. A bundle
					// without the flag, or with it false, skips both the request and
					// updateControls.
					if (bundle.getBoolean(stringTable[14])) {
						channelManager.requestChannelList(false);
						bundle.getBoolean(stringTable[17]);
					}
				} else {
					updateControls();
				}
				// Outside legacy mode, an activity that has an intent stops here, so controls are
				// refreshed only by the no-extras branch above. The call below runs only when
				// there is no intent, or in legacy mode.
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
		// currentChannelId2 and currentVideo passed here are therefore the values from the first
		// showing of each id.
		case 1:
			channelDialog = new GroupsDialog(context,
					this, getChannelGroups(), currentChannelId2);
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
			// Unknown ids go to Activity, which returns null for them.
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
			if (handler != null) {
				// Any queued hide is removed first, so a single hide with mode 0 is left in the
				// queue.
				handler.removeMessages(HIDE_MESSAGE);
				Message hideMessage = handler.obtainMessage(HIDE_MESSAGE);
				hideMessage.arg1 = 0; // mode
				handler.sendMessage(hideMessage);
			}
			ChannelSwitchManager.getInstance().applyPendingChannel(true);
			loadingDialog.close();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				// A released player cannot be used again. Clearing the field keeps the null check
				// above from stopping or releasing it a second time.
				mediaPlayer = null;
			}
		} catch (IllegalArgumentException e) {
			
			throw e;
		}
		// super.onDestroy runs last, after the player has been released.
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean needsReset = false;
		// The status text is shown for every error, whether or not the code leads to the dialog
		// below.
		onSearchText(stringTable[12]);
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
			if (handler != null) {
				// Pending hide messages are dropped first, so exactly one hide with mode 0 is
				// queued before the dialog appears.
				handler.removeMessages(HIDE_MESSAGE);
				Message hideMessage = handler.obtainMessage(HIDE_MESSAGE);
				hideMessage.arg1 = 0; // mode
				handler.sendMessage(hideMessage);
			}

			// The dialog is not cancelable, so back does not dismiss it; only the close button
			// does.
			new AlertDialog.Builder(ChannelsActivity.this).setTitle(R.string.error).setMessage(getResources().getString(R.string.playback_error))
					.setPositiveButton(getResources().getString(R.string.close), new ChannelsDialogOkListener(ChannelsActivity.this)).setCancelable(false).show();
		}
		// Returning false makes MediaPlayer go on to call onCompletion. Error codes not listed
		// above therefore reach the completion handler, with no dialog shown.
		return needsReset;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// A buffering start cancels any delayed message 1 left from an earlier buffering end.
		// Outside legacy mode nothing more happens. In legacy mode it falls through and schedules
		// a new message.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			infoHandler.removeMessages(1);
			if (!AppUtils.legacyMode) {
				return false;
			}
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Message 1 carries the player and fires 2000 ms later, so a buffering start within
			// those 2 s cancels it.
			Message msg = infoHandler.obtainMessage(1);
			msg.obj = mp;
			infoHandler.sendMessageDelayed(msg, 2000);
			break;
		}
		return false;
	}
}
