package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import android.widget.Toast;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.utils.OnScreenDisplay;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Hosts the channel, group, EPG and VOD views and drives a single MediaPlayer on a SurfaceView.
 * The activity is its own listener for lists, keys, the surface and all player events.
 */
public class ChannelsActivity extends Activity implements ServiceListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnKeyListener, AbsListView.OnScrollListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaController.MediaPlayerControl {
	/**
	 * True means the next togglePlayback call starts playback.
	 */
	private static boolean fullscreen;
	private final static int DEFAULT_SELECTION = 3;
	private final static int DEFAULT_DELAY = 200;
	private static final String[] stringTable;
	private int videoAspectBase;
	private LinearLayout controlsLayout;
	private boolean active;
	private ScreenController screenController;
	private int aspectMode;
	private int selectedPosition;
	private OnScreenDisplay groupsManager;
	private ArrayList<Program> programs;
	private int videoWidthRef;
	private EPGListView epgList;
	private String searchText;
	private int focusMode;
	private int epgDay;
	private ChannelsListView channelList;
	private MediaPlayer mediaPlayer;
	private Display display;
	private int currentChannelNumber;
	private TextView dateLabel;
	private String currentFilter;
	private ChannelPager channelInfo;
	private View overlayView;
	private RelativeLayout infoLayout;
	private HashMap<Integer, Long> epgPages;
	private int lastGroupIndex;
	private int groupIndex;
	private int selectedIndex2;
	private int currentChannelId;
	public RelativeLayout bannerLayout;
	private int focusIndex;
	private LinearLayout channelsLayout;
	private ImageButton prevButton;
	private ProgressBar progressBar;
	private boolean channelSwitchInProgress;
	private HashMap<Integer, Integer> scrollPositions;
	private int lastSelection;
	private Spinner groupSpinner;
	private RelativeLayout archivePanel;
	int currentChannelId2;
	private boolean restartPending;
	private long epgStartTime;
	private SurfaceHolder surfaceHolder;
	int seekPosition;
	private boolean surfaceCreated;
	private String streamUrl;
	private ImageView logoView;
	private SurfaceView surfaceView;
	private int epgOffset;
	private GridView gridView;
	private ImageButton nextButton;
	private long currentEpgTime;
	private ArrayList<Channel> channels;
	private RelativeLayout emptyLayout;
	int playbackMode;
	private GroupsListView groupList;
	private ChannelSelectionCallback channelManager;
	private ActionPopupMenu activityState;
	private int currentIndex;
	private ChannelState loadingDialog;
	private Handler uiHandler;
	final int refreshDelay;
	final int hideDelay;
	private final View.OnClickListener buttonClickListener;
	private final View.OnClickListener panelClickListener;
	SeekBar.OnSeekBarChangeListener seekBarListener;
	View.OnClickListener controlClickListener;
	private final int idleTimeout;
	private final int refreshTimeout;

	private void resizeVideo() {
		boolean secureMode = AppUtils.legacyMode;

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

		// Decor width and height can lag the reported orientation, so they are swapped when they
		// disagree; in landscape w ends up the longer side.
		int w = ((SW > SH && portrait) || (SW < SH && !portrait)) ? SH : SW;
		int h = ((SW > SH && portrait) || (SW < SH && !portrait)) ? SW : SH;
		// Before the first layout the decor is 0x0, and nothing is sized until both sides are
		// known.
		if (w * h != 0) {
			// The division is done in double, so a zero focusMode gives infinity or NaN rather
			// than an exception.
			double h3 = ((double) videoWidthRef / focusMode);
			double h2;
			double h1;
			if (h3 == 1.) {
				h2 = videoAspectBase;
				// h1 is the video's width-to-height ratio, e.g. 1280 / 720 = 1.78; a zero
				// selectedIndex2 makes it infinite.
				h1 = (double) videoAspectBase / selectedIndex2;
				if (secureMode) {
					h2 = videoAspectBase * h3;
					h1 = (double) h2 / selectedIndex2;
				}

			} else {
				h2 = videoAspectBase * h3;
				h1 = (double) h2 / selectedIndex2;
			}

			// hr is the display ratio. For a 1920x1200 window, hr = 1.6 < 1.78, so mode 0 keeps w
			// = 1920 and sets h = 1920 / 1.78 = 1080.
			double hr = (double) w / h;
			// cases only fall through into the next one in legacy mode
			switch (aspectMode) {
			// Mode 0 letterboxes to the video's own ratio. Modes 1 and 2 fill width and height
			// respectively, mode 3 keeps the whole window, and 4 to 7 fit fixed ratios.
			case 0:
				if (hr < h1) {
					h = (int) (w / h1);

					if (!secureMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			case 1:
				h = (int) (w / h1);
				if (!secureMode) {
					break;
				}
			case 2:
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			case 3:
				if (!secureMode) {
					break;
				}
			case 4:
				h1 = 16. / 9;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!secureMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			case 6:
				h1 = 21. / 10;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!secureMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			case 7:
				h1 = 7. / 3;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!secureMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			case 5:
				h1 = 4. / 3;
				if (hr < h1) {
					h = (int) (w / h1);

					if (!secureMode) {
						break;
					}
				}
				w = (int) (h * h1);
				if (!secureMode) {
					break;
				}
			// Mode 8 uses the stored video dimensions unscaled.
			case 8:
				h = selectedIndex2;
				w = (int) h2;
				break;
			default:
				break;
			}
			// A zero side here would collapse the surface, so the old fixed size is kept instead.
			if (w * h != 0) {
				int surfaceWidth = surfaceView.getWidth();
				int surfaceHeight = surfaceView.getHeight();

				float scaleWidth = (float) surfaceWidth / videoAspectBase;
				float scaleHeight = (float) surfaceHeight / selectedIndex2;

				int scaledWidth;
				if (scaleWidth > scaleHeight) {
					scaledWidth = (int) (surfaceHeight * h1);
				} else {
					scaledWidth = (int) (surfaceWidth / h1);
				}

				surfaceHolder.setFixedSize(w, h);
				surfaceView.invalidate();
			}
		}
	}

	static Handler getHandler(ChannelsActivity ra) {
		return ra.uiHandler;
	}

	/**
	 * Channel.isHidden is used as the favorite flag here. A non-favorite is added at once;
	 * removing a favorite may first need confirmation.
	 */
	private void toggleFavorite(Channel channel) {
		boolean legacy = AppUtils.legacyMode;
		if (channel == null)
			return;

		boolean isFavorite;

		isFavorite = channel.isHidden();

		int channelId = channel.getPosition();

		if (!isFavorite) {
			FavoritesManager.getInstance().addId(channelId);
			channel.setHidden(true);
			channelManager.requestFavoritesUpdate();
			markFavorite((long) channelId, true);
			ChannelListAdapter la = (ChannelListAdapter) channelList.getAdapter();
			if (la != null) {
				try {
					la.notifyDataSetChanged();
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}

			// Adding is finished; only removal goes on to the dialog below.
			if (!legacy)
				return;
		}
		try {
			Context ctx = getBaseContext();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ctx);
			// Unless the user has ticked "don't show again" (the default is true, i.e. ask),
			// removal waits for the dialog's OK button, which carries channelId.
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
								new CancelClickListener(this))
						.setPositiveButton(
								android.R.string.ok,
								new ToggleSettingClickListener(this,
										donttoggle2, channelId));
				AlertDialog alert = builder.create();

				try {
					alert.show();
					// The dialog's OK handler does the removal, so it is not done again here.
					if (!legacy)
						return;
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}

			try {
				// Reached only when no confirmation is asked for.
				clearChannelNotification(channel);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		} catch (IllegalArgumentException e) {
			throw e;

		}
	}

	private void showOverlay() {
		bannerLayout.setVisibility(View.VISIBLE);

		onOverlayShown();
	}

	static void refreshChannels2(ChannelsActivity ra) {
		ra.refreshChannels();
	}

	private boolean isUnlocked() {
		boolean unlocked = false;
		try {
			unlocked = currentChannelId2 == 5668;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return unlocked;
	}

	static int getVolumeLevel(ChannelsActivity ra) {
		return ra.epgOffset;
	}

	/**
	 * Cancels the scheduled ChannelState first so it cannot touch the player after release.
	 */
	private void releasePlayer() {
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		if (mediaPlayer != null) {
			// isPlaying and stop can throw IllegalStateException when the player is in an error
			// state. The outer catch swallows it so reset and release still run.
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
			// Cleared so later calls see no player rather than a released one.
			mediaPlayer = null;
		}
	}

	static ChannelSelectionCallback getPlaylistService(ChannelsActivity ra) {
		return ra.channelManager;
	}

	static int getPageCounter(ChannelsActivity ra) {
		return ra.focusIndex;
	}

	private void loadNextDayEpg() {
		long currentTime = System.currentTimeMillis() / 1000;
		long midnight = AppUtils.getLocalDayStartFromEpoch(currentTime).getTime();
		long midnightSeconds = midnight / 1000L;
		long channelTime = 0L;
		long timestamp = channelInfo.getStartTime();
		channelTime = timestamp;

		// The last page opened for this channel wins over the channel's start time, so repeated
		// calls step forward one day at a time.
		if (epgPages.containsKey(channelInfo.getChannelId())) {
			channelTime = epgPages.get(channelInfo.getChannelId());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(java.util.TimeZone
				.getTimeZone(stringTable[7]));
		// The page time is kept in seconds and Calendar works in milliseconds.
		calendar.setTimeInMillis(channelTime * 1000L);
		calendar.add(Calendar.DATE, 1);
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		calendar.set(year, month, day);
		channelTime = calendar.getTimeInMillis() / 1000L;

		// 172800 seconds is two days, so paging stops once the target day starts more than two
		// days after today's local midnight.
		if (channelTime > midnightSeconds + 172800L) {
			try {
				String text = getResources().getString(R.string.epg_next_disabled);
				AppUtils.showStyledToast(this, text,
						Toast.LENGTH_LONG);
			} catch (IllegalArgumentException e) {
				throw e;
			}
		} else {
			// Days after today are appended to the list; today or earlier replaces it.
			boolean append = channelTime > midnightSeconds;

			epgList.setLoadingMore(true);

			// The page is recorded before loading, so updateDateLabel already shows the new day
			// while it loads.
			epgPages.put(channelInfo.getChannelId(), channelTime);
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

	static MediaPlayer getMediaPlayer(ChannelsActivity ra) {
		return ra.mediaPlayer;
	}

	static int getMediaState(ChannelsActivity ra) {
		return ra.lastSelection;
	}

	static String getCurrentTitle(ChannelsActivity ra) {
		return ra.currentFilter;
	}

	private void loadNextVodPage() {
		try {
			if (gridView != null) {
				int totalPages = channelManager.getUserData().getPageCount();
				// epgDay is the current page, so the next one must not exceed the page count
				// reported by the user data.
				if (epgDay + 1 > totalPages) {
					String text = this.getResources().getString(
							R.string.next_film_limit);
					AppUtils.showStyledToast(
							this, text,
							Toast.LENGTH_SHORT);
					return;
				}
				// For 6003 the next page continues the last search. With an empty saved query
				// nothing is requested and epgDay stays unchanged.
				if (currentChannelNumber == 6003) {
					String previousQuery = AppUtils
							.getLastSearchQuery(this);
					try {
						if (!previousQuery.equals("")) {
							channelManager.searchVod(currentChannelNumber,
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
					// Pre-increment: the page counter advances before the request and is not
					// rolled back if the request fails.
					channelManager.loadVodPage(currentChannelNumber, ++epgDay);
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
		emptyLayout.setVisibility(View.GONE);
	}

	static void releasePlayerFor(ChannelsActivity ra) {
		ra.releasePlayer();
	}

	static RelativeLayout getVodLayout(ChannelsActivity ra) {
		return ra.emptyLayout;
	}

	static int getGroupIndex(ChannelsActivity ra) {
		return ra.groupIndex;
	}

	/**
	 * Only starts when the EPG list has items. playbackMode is set to 2 before the thread starts.
	 * The Handler is created on the calling thread so the runnable can post back to it.
	 */
	private void startChannelLoader() {
		Handler handler = new Handler();
		try {
			if (epgList.getAdapter() != null) {
				if (epgList.getAdapter().getCount() > 0) {
					playbackMode = 2;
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

	static ActionPopupMenu getActivityState(ChannelsActivity ra) {
		return ra.activityState;
	}

	private void noop() {
	}

	static ProgressBar getProgressBar(ChannelsActivity ra) {
		return ra.progressBar;
	}

	/**
	 * The static flag is shared by all instances. When true, the next call starts playback and
	 * schedules ChannelState after 10 ms; when false it pauses and cancels it. It is flipped
	 * afterwards.
	 */
	private void togglePlayback() {
		try {
			if (fullscreen) {
				mediaPlayer.start();
				loadingDialog = new ChannelState(this);
				uiHandler.postDelayed(loadingDialog, 10);
				if (AppUtils.legacyMode) {
					mediaPlayer.pause();
					loadingDialog.cancel();
				}
			} else {
				mediaPlayer.pause();
				loadingDialog.cancel();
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
	 * Rewrites the given array in place with a key that repeats every five characters, then
	 * interns the result.
	 */
	private static String decodeChars(char t[]) {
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

	static void stopPlayer(ChannelsActivity ra) {
		ra.stopPlayback();
	}

	private static char[] toCharArray(String src) {
		char[] p = src.toCharArray();

		// Only single-character strings are altered here; longer ones are returned as plain
		// characters.
		if (p.length == 1) {
			p[0] ^= 0x78;
		}
		return p;
	}

	/**
	 * Cycles aspectMode through 0..8 and wraps to 0. The surface is resized before the mode is
	 * saved and shown on screen.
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
		groupsManager.showSurfaceMode(aspectMode);
	}

	public void showChannelsList() {
		groupList.setVisibility(View.GONE);
		channelsLayout.setVisibility(View.VISIBLE);
	}

	public void FavoriteAddRemove(View v) {
		FavoriteButton favoriteAction = (FavoriteButton) v;
		if (favoriteAction != null) {
			toggleFavorite(favoriteAction.getChannel());
		}
	}

	/**
	 * Acts only in playbackMode 1. In EPG mode the adapter's order is followed, otherwise the full
	 * channel list.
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

					// With one item or fewer there is no other channel to switch to.
					if (count > 1) {
						ArrayList<Channel> items = adapter.getChannels();
						int bmi = -1;
						for (int i = 0; i < items.size(); i++) {
							if (legacy) {
								playChannel(items.get(i));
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
						// If the current channel is not in the list, nothing is played.
						if (bmi != -1) {
							int nextIndex = bmi;
							int size;
							try {
								size = items.size();
							} catch (IllegalArgumentException e) {
								throw e;
							}
							// After the last item, playback wraps to index 0.
							if (nextIndex + 1 > size - 1) {
								nextIndex = 0;
								if (legacy)
									nextIndex++;
							} else {
								nextIndex++;
							}

							Channel selected = items.get(nextIndex);
							playChannel(selected);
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
				playChannel(selected);
			}
		}
	}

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
		return lastGroupIndex;
	}

	public boolean isViewModeTwo() {
		boolean viewModeTwo = false;
		try {

			viewModeTwo = playbackMode == 3;

		} catch (IllegalArgumentException e) {
			throw e;
		}

		return viewModeTwo;
	}

	/**
	 * Shifts the offset returned by getTimeOffset and resyncs playback at once; the Plus handlers
	 * mirror these steps.
	 */
	public void Minus1(View v) {
		lastGroupIndex -= 60;
		syncPlaybackTime();
	}

	public void Minus2(View v) {
		lastGroupIndex -= 120;
		syncPlaybackTime();
	}

	public void Minus5(View v) {
		lastGroupIndex -= 300;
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
		lastGroupIndex += 60;
		syncPlaybackTime();
	}

	public void Plus2(View v) {
		lastGroupIndex += 120;
		syncPlaybackTime();
	}

	public void Plus5(View v) {
		lastGroupIndex += 300;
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
		// Prefills the box with the last saved search, trimmed.
		String lastSearch = sharedPreferences.getString(
				stringTable[0], "").trim();
		searchBox.setText(lastSearch);
		searchBox.setOnEditorActionListener(new SearchEditorListener(this));
		Handler hd = new Handler();
		// Focus is requested after DEFAULT_DELAY ms, once the dialog view exists.
		hd.postDelayed(new SearchFocusRunnable(this,
				searchBox), DEFAULT_DELAY);

		ContextThemeWrapper contextThemeWrapper = getThemedContext();
		ProtectedChannelDialog builder = new ProtectedChannelDialog(this,
				contextThemeWrapper);
		builder.setTitle(R.string.search_in_epg);
		builder.setView(layout);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNegativeButton(android.R.string.cancel,
				new SearchCancelListener(this));
		builder.setPositiveButton(android.R.string.ok,
				new SearchConfirmListener(this, searchBox));
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		// The keyboard stays hidden until the user opens it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hd = new Handler();
		// The dialog is not shown here; it is handed to RequestMessageMap after DEFAULT_DELAY ms.
		hd.postDelayed(new RequestMessageMap(this, dialog),
				DEFAULT_DELAY);
	}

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
	 * Uses the same per-channel page time as loadNextDayEpg, in the same time zone, so the label
	 * matches the loaded day.
	 */
	public void updateDateLabel() {
		long timestamp = channelInfo.getStartTime();
		long targetPos = 0L;
		targetPos = timestamp;
		if (epgPages.containsKey(channelInfo.getChannelId())) {
			targetPos = epgPages.get(channelInfo.getChannelId());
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
			// Capitalises the first letter, e.g. "monday" becomes "Monday"; an empty name is left
			// as is.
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
		dateLabel.setText(String.format(stringTable[30], weekdayLabel,
				dateString));
	}

}
