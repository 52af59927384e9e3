package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;
import com.media.FormaTV.utils.OnScreenDisplay;
import com.media.FormaTV.utils.TrackUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener,
						          AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
						          MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
						          MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
									MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
									MediaPlayer.OnVideoSizeChangedListener,
									SurfaceHolder.Callback, MediaController.MediaPlayerControl {

	private static final int DEFAULT_SELECTION = 3;
	private static final int MILLIS_PER_SECOND = 1000;
	
	private static final String[] stringTable;
	private static boolean fullscreen;
	private final int defaultCount;

    private long lastEpgUpdate;

	int lastEpgIndex;
	private int epgDay;

	private ArrayList<Channel> channels;
	private ArrayList<Program> programs;

	private Video currentVideo;

	private ActionPopupMenu activityState;

	private MediaPlayer mediaPlayer;
	
	private int channelId;
	private int channelOffset;

	private int currentChannelNumber;
	private int currentChannelId;
	private int durationMs;

	private int selectedPosition;
	private int focusIndex;

	private long lastPosition;

	private long currentEpgTime;

	private long epgStartTime;

	private Display display;

	private ProgressBar progressBar;

	private TextView titleView;
	private TextView timeView;
	private TextView currentProgramText;
	private TextView dateLabel;

	private ChannelPager channelInfo;

	private ChannelsListView channelList;
	private EPGListView epgList;
	private RelativeLayout archivePanel;
	private RelativeLayout emptyLayout;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private GridView gridView;

	private int selectedVodIndex;
	private String currentVideoName;
	private String currentFilter;
	private int lastGroupIndex;
	private int aspectMode;
	private ChannelSelectionCallback channelManager;
	private boolean channelSwitchInProgress;
	private OnScreenDisplay groupsManager;
	private HashMap<Integer, Integer> channelPositions;

	private boolean active;

	private final View.OnClickListener clickListener;

	/**
	 * Package-visible hooks that forward to private members. The setters return the value they
	 * store.
	 */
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
	 * channelPositions holds at most one entry, because selectProgram clears it first. A saved
	 * start time therefore reselects a row only for the channel that set it.
	 */
	private void restoreAdapterPosition(ArchiveAdapter adapter) {
		if(adapter == null) {
			return;
		}
		adapter.clearCurrentProgram();
		if(channelInfo != null) {
			if(channelPositions.containsKey(channelInfo.getId())) {
				adapter.selectProgram((long) channelPositions.get(Integer.valueOf(channelInfo.getId())).intValue());
			}
		}
	}

	/**
	 * The warning preference defaults to true, so the dialog shows until the user opts out. While
	 * the dialog shows, removal waits for its OK listener. With the warning off, the favorite is
	 * removed at once.
	 */
	private void confirmDeleteFavorite(ChannelInfo2 info) {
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
			cb.setOnCheckedChangeListener(new NotShowAgainCheckListener(this));
			AlertDialog removeDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(checkBoxView)
					.setNegativeButton(android.R.string.cancel, new DeleteFavoriteCancelListener(this))
					.setPositiveButton(android.R.string.ok, new DeleteFavoriteConfirmListener(this, cb, info))
					.create();
			removeDialog.show();
			if (!PrefsHelper.legacyMode) {
				return;
			}
		}
		removeFavorite(info.getNumber(), info.getStartTime());
	}

	private void onChannelChanged(Channel channel) {}

	/**
	 * Rebuilds the channel list from the favorite channels. In legacy mode only the first favorite
	 * is copied and currentChannelId is left as it was.
	 */
	private void populateChannels(Channel selected, String filter) {
		boolean legacy = PrefsHelper.legacyMode;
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
		if(!stoppedEarly && selected != null) {
			currentChannelId = selected.getPosition();
		}
		// When the channel is not loaded, the info panel falls back to the program selected in the
		// EPG list.
		if(isChannelLoaded()) {
			refreshProgram(selected.getPosition(), selected.getStartTime(), selected.isEnabled(), filter);
			if(!legacy) {
				return;
			}
		}
		Program program = (Program) epgList.getSelectedItem();
		if(program != null) {
			updateProgramInfo(program);
		}
	}

	private void showVideoDialog(Video video) {
		currentVideo = video;
		showDialog(3);
	}

	/**
	 * A null video is ignored. The remembered name is that of the video last shown in the dialog,
	 * or "" if none.
	 */
	private void playVideo(Video video, String newQuality) {
		if(video != null) {
			currentVideoName = "";
			if(currentVideo != null) {
				currentVideoName = currentVideo.getName();
			}
			selectedVodIndex = video.getId();
			
			channelManager.requestVodFilmUrl(selectedVodIndex, newQuality);
		}
	}

	private void onSearchText(String query) {}
	
	/**
	 * Reuses the current adapter when there is one. The saved selection is restored only after the
	 * new items and adapter are in place, so it marks a row of the new list. Loading is cleared
	 * even when no channel is shown.
	 */
	private void showPrograms(ArrayList<Program> programs) {
		epgList.setLoading(false);
		if(channelInfo != null) {
			nextButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			updateDateLabel();
			ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
			if(adapter != null) {
				adapter.setItems(programs);
				if(PrefsHelper.legacyMode) {
					adapter = new ArchiveAdapter(this, programs);
				}
			}
			else {
				adapter = new ArchiveAdapter(this, programs);
			}
			adapter.setItemsFrom(channelInfo.getChannelData());
			epgList.setAdapter(adapter);
			restoreAdapterPosition(adapter);
			adapter.notifyDataSetChanged();
			epgList.showEmptyMessage(false);
			epgList.scrollToSelection();
		}
	}

	private boolean checkPlayerTrack(MediaPlayer player, int track) {
		return TrackUtils.getInstance().hasTrack(player, track);
	}

	/**
	 * Adds the pending jump in lastGroupIndex to the archive time once, then zeroes it so a
	 * repeated call does not apply it again. The archive URL is requested before the program
	 * window is moved.
	 */
	private void syncPlaybackTime() {
		archivePanel.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		currentEpgTime += lastGroupIndex;
		lastGroupIndex = 0;
		long newEpgTime = currentEpgTime;
		Channel channel = channelManager.getUserData().getChannelById(currentChannelId);
		int channelId = currentChannelId;
		// A channel missing from the user data is requested as not enabled.
		boolean enabled = channel != null ? channel.isEnabled() : false;
		channelManager.requestArchiveUrl(channelId, newEpgTime, enabled, currentFilter);
		// Past the end of the current program, channelOffset and durationMs move to the bounds of
		// the program containing the new time. currentEpgTime keeps the same value: start 5000 and
		// new time 5400 give offset 400, and 5000 + 400 = 5400.
		if(newEpgTime > durationMs) {
			Program program = findProgramContaining(newEpgTime);
			if(program == null) {
				if(programs.size() > 0) {
					program = programs.get(1);
				}
			}
			if(program != null) {
				int offset = (int) (newEpgTime - program.getStartTime());
				channelOffset = program.getStartTime();
				durationMs = program.getEndTime();
				currentEpgTime = channelOffset + offset;
			}
			if(!PrefsHelper.legacyMode) {
				return;
			}
		}
		// Before the start of the current window, the containing program is used, or the last
		// listed program if none contains the time.
		if(newEpgTime < channelOffset) {
			Program program = findProgramContaining(newEpgTime);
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
	 * Matches on the channel's position value, not its list index. Null entries are skipped, and
	 * -1 means no match or no list.
	 */
	private int indexOfChannel(int position) {
		boolean legacy = PrefsHelper.legacyMode;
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
	 * Returns null when no program starts exactly at startTime.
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
	 * forceUpdate redisplays the current mode even when it is unchanged. The video is resized and
	 * the mode saved only when the index actually changes.
	 */
	private void setCurrentGroup(int index, boolean forceUpdate) {
		if(forceUpdate) {
			groupsManager.showSurfaceMode(aspectMode);
		}
		if(aspectMode != index) {
			aspectMode = index;
			resizeVideo();
			PrefsHelper.setViewMode(this, aspectMode);
		}
	}

	/**
	 * With fromServer set, the local store is skipped. Otherwise cached programs are used when
	 * present, and the server is asked only on a miss.
	 */
	private void loadPrograms(long time, boolean fromServer) {
		if(channelInfo != null) {
			if(fromServer) {
				ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
				if(adapter != null) {
					adapter.clear();
				}
				epgList.setLoading(true);
				ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
				manager.requestEpgNoDatabase(channelInfo.getId(), time);
			} else {
				ProgramStore store = new ProgramStore(this).open();
				// The cutoff is in seconds, matching the store: 1,700,000,000,000 ms gives
				// 1,700,000,000.
				long cutoff = System.currentTimeMillis() / MILLIS_PER_SECOND;
				store.removeOlderThan(cutoff);
				if(store.hasPrograms(channelInfo.getId(), time)) {
					ArrayList<Program> stored = store.getProgramsAt(channelInfo.getId(), time);
					// The store is closed before showPrograms runs, so nothing keeps it open while
					// the list rebuilds.
					store.close();
					showPrograms(stored);
					if(!PrefsHelper.legacyMode) {
						return;
					}
				}
				store.close();
				// Stale rows are cleared and the loading state is shown before the request, so the
				// old day is not visible while waiting.
				ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
				if(adapter != null) {
					adapter.clear();
				}
				epgList.setLoading(true);
				ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
				manager.requestEpg(channelInfo.getId(), time);
			}
		}
	}

	/**
	 * Does nothing unless track info is available and the player supports track selection.
	 */
	private void handlePlayerEvent(MediaPlayer player) {
		boolean legacy = PrefsHelper.legacyMode;
		if(TrackUtils.getInstance().getTrackInfoClass(player) == null) {
			return;
		}
		if(!isPlayerReady(player)) {
			return;
		}
		// Modes 1 and 2 first try the saved track index for the channel, then fall back to the
		// track matching its stream URL. Mode 3 only restores focusIndex. Any other mode does
		// nothing.
		switch(lastEpgIndex) {
		case 1:
		case 2:
			int channel = getChannelIndex(currentChannelId);
			// Without a saved track index, fall back to the channel's stream track.
			boolean findByStream = true;
			if(channel != -1) {
				findByStream = false;
				if(checkPlayerTrack(player, channel)) {
					// Track changes are posted to the UI thread, not applied here.
					runOnUiThread(new SelectTrackTask(this, player, channel));
					findByStream = legacy;
				}
			}
			if(findByStream) {
				Channel found = channelManager.getUserData().getChannelById(currentChannelId);
				if(found != null) {
					String serverUrl = found.getStreamUrl();
					int match = TrackUtils.getInstance().findTrackIndex(player, serverUrl);
					if(match != -1) {
						runOnUiThread(new SelectStreamTrackTask(this, player, match));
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
		if(focusIndex != -1 && checkPlayerTrack(player, focusIndex)) {
			runOnUiThread(new RestoreTrackTask(this, player));
		}
	}

	static void dispatchApplySelection(ChannelsActivity activity, int value) {
		activity.applySelection(value);
	}

	static void dispatchStartPlayback(ChannelsActivity activity, MediaPlayer player) {
		activity.startPlayback(player);
	}

	static void dispatchOpenChannel(ChannelsActivity activity, Channel channel) {
		activity.openChannel(channel);
	}

	static void dispatchSearchText(ChannelsActivity activity, String query) {
		activity.onSearchText(query);
	}

	/**
	 * Encrypted channels get the favorites, play and EPG actions, plus program favorites when
	 * recording. All others get only play.
	 */
	private void showChannelOptions(Channel channel) {
		String addToFavorites = getResources().getString(
				R.string.add_remove_fav_channel);
		Drawable image = getResources().getDrawable(
				android.R.drawable.btn_star_big_on);
		ActionItem favoritesAction = new ActionItem(1, addToFavorites, image);
		String playVideo = getResources().getString(
				channel.isEncrypted() ? R.string.play_video : R.string.play_audio);
		Drawable playIcon = getResources().getDrawable(R.drawable.play_icon);
		ActionItem playAction = new ActionItem(4, playVideo, playIcon);
		String epg = channel.isRecording() ? getResources().getString(
				R.string.show_archive) : getResources().getString(R.string.show_epg);
		Drawable epgIcon = channel.isRecording() ? getResources().getDrawable(R.drawable.epg_icon)
				: getResources().getDrawable(R.drawable.epg_icon_no_archive);
		ActionItem epgAction = new ActionItem(2, epg, epgIcon);
		String addToProgramFavorites = getResources().getString(
				R.string.add_remove_fav_program);
		Drawable addProgramImg = getResources().getDrawable(R.drawable.favorite_program_icon);
		ActionItem addProgramToFavorites = new ActionItem(3, addToProgramFavorites, addProgramImg);
		activityState = new ActionPopupMenu(this, 1);
		if(channel.isEncrypted()) {
			activityState.addItem(favoritesAction);
			activityState.addItem(playAction);
			activityState.addItem(epgAction);
			if(channel.isRecording()) {
				activityState.addItem(addProgramToFavorites);
				if(PrefsHelper.legacyMode) {
					activityState.addItem(playAction);
				}
			}
		} else {
			activityState.addItem(playAction);
		}
		activityState.setItemListener(new ChannelRegistry(this, channel));
		activityState.setDismissCallback(new ChannelOptionsDismissListener(this));
	}

	static boolean setChannelSwitchInProgress(ChannelsActivity activity, boolean inProgress) {
		activity.channelSwitchInProgress = inProgress;
		return inProgress;
	}
	
	private void onPlaybackStopped() {}

	/**
	 * Needs an exact start-time match and returns the first one, or -1.
	 */
	private int indexOfProgram(long startTime) {
		boolean legacy = PrefsHelper.legacyMode;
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

	private void updateControls() {
		if(PrefsHelper.isSubtitlesEnabled(this)) {
			checkLoginAndRefresh();
			if(!PrefsHelper.legacyMode) {
				return;
			}
		}
		connectService(false);
	}

	/**
	 * getChildAt counts only visible rows, so the adapter position is made relative to the first
	 * visible one. First visible 10 and position 13 give child 3, which getView rebinds in place.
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

	private void clearChannelNotification(Channel selected) {
		FavoritesManager.getInstance().removeId(selected.getPosition());
		selected.setHidden(false);
		channelManager.requestFavoritesUpdate();
		setChannelFlag((long) selected.getPosition(), false);
		ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Remembers the selection for the current channel only, replacing any other channel's entry.
	 */
	private void selectProgram(Program program) {
		channelPositions.clear();
		channelPositions.put(channelInfo.getId(), program.getStartTime());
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
	 * Pages start at 1, so going back from page 1 only shows a toast. For 6003 a page is requested
	 * through search only when a saved query exists. Outside legacy mode an empty query leaves the
	 * page number unchanged.
	 */
	private void onPrevPage() {
		if(gridView != null) {
			if(epgDay - 1 < 1) {
				PrefsHelper.showStyledToast(this, getResources().getString(R.string.prev_film_limit), 0);
				return;
			}
			if(channelId == 6003) {
				String query = PrefsHelper.getLastSearchQuery(this);
				if(!query.equals("")) {
					channelManager.requestMoviesSearch(channelId, --epgDay, query);
				}
				if(!PrefsHelper.legacyMode) {
					return;
				}
			}
			channelManager.requestMoviesGenre(channelId, --epgDay);
		}
	}

	/**
	 * In mode 2 the duration comes from the program bounds in seconds, scaled to milliseconds.
	 * Bounds 5000 to 6800 give 1800 s, which is 1,800,000 ms. The product fits an int only for
	 * spans under 2,147,483 seconds.
	 */
	private int computeDuration(MediaPlayer player) {
		if(lastEpgIndex == 2) {
			return (durationMs - channelOffset) * 1000;
		}
		return player.getDuration();
	}

	static int setLastGroupIndex(ChannelsActivity activity, int value) {
		activity.lastGroupIndex = value;
		return value;
	}

	static TextView getTitleView(ChannelsActivity activity) {
		return activity.titleView;
	}
}
