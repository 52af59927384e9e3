package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import android.widget.TextView;

import com.media.FormaTV.adapter.ChannelAdapter;
import com.media.FormaTV.adapter.EpgAdapter;
import com.media.FormaTV.adapter.VodGenreAdapter;
import com.media.FormaTV.adapter.VodItemAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelManager;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.UserDataResponse;
import com.media.FormaTV.utils.OverlayInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnKeyListener, AbsListView.OnScrollListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaController.MediaPlayerControl {
	private static final int STATE_LIVE = 1;
	private static final int HIDE_MESSAGE = 2;
	int counter;
	boolean canSeek;
	int playbackMode;
	private ChannelManager channelManager;
	private HashMap<Integer, Long> resumePositions;
	private Display display;
	private ChannelState channelState;
	private boolean channelSwitching;
	private boolean switchInProgress;
	private int channelId;
	private int vodPage;
	private InfoDialog infoDialog;
	private TextView currentProgramText;
	private TextView infoLabel;
	private boolean active;
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private ChannelPager channelInfo;
	private static boolean fullscreen;
	private int lastSelection;
	private int currentGroupId;
	private int scrollOffset;
	private int scrollX;
	private long savedTimestamp;
	private ChannelsListView channelList;
	private EPGListView epgList;
	private VODGroupsListView vodGenresList;
	private GridView gridView;
	private ImageButton prevButton;
	private ProgressBar loadingBar;
	private int focusIndex;
	private HashMap<Integer, Integer> channelPositions;
	private boolean epgVisible;
	int viewState;
	private int currentChannelNumber;
	private LinearLayout channelsLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout playerLayout;
	private RelativeLayout sidePanelLayout;
	private TextView channelInfoView;
	private ImageView logoView, iconView;
	public RelativeLayout bannerLayout;
	private String parentalCode;
	private String enteredCode;
	private ProgressBar progressBar;
	private LinearLayout controlsLayout;
	private View overlayView;
	private OverlayInfo overlayInfo;
	private GroupsListView groupList;
	private ArrayList<Program> programs;
	private int selectedIndex, lastGroupIndex;
	private static final String[] stringTable;

	/**
	 * Checks and shows the row of the channel with id n. If n is -1 or the id isn't found, the row
	 * stays at the default (1 in view states 5675 and 5677, else 0). With an empty list, the info
	 * text is cleared and selection is reset to null.
	 */
	private void selectChannelById(int n) {
		boolean bl2 = PrefsHelper.legacyMode;
		// in these view modes the list starts one row further down
		int n3 = ((viewState == 5675 || viewState == 5677)
				&& channelList.getCount() > 0) ? 1 : 0;
		ChannelAdapter channelAdapter = (ChannelAdapter) this.channelList
				.getAdapter();
		Channel channel = null;
		boolean hasChannel = false;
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
							if (arrayList.get(i).getId() == n) {
								n3 = i;
								break;
							}
						}
					}
				}
			}
			// The row is checked and selected before it is read back, so the shown channel always
			// matches the highlighted row.
			this.channelList.setItemChecked(n3, true);
			channelList.setSelection(n3);
			if (channelAdapter != null) {
				if (channelAdapter.getCount() > 0) {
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

	static void playChannelById(ChannelsActivity channelsActivity2, long l) {
		channelsActivity2.playChannelByIdLookup(l);
	}

	static void playChannel(ChannelsActivity channelsActivity2, Channel channel) {
		channelsActivity2.playProtectedChannel(channel);
	}

	/**
	 * The genre adapter is set once and kept across calls, while the item grid is rebuilt from
	 * every response.
	 */
	private void showVodContent(UserDataResponse userDataResponse) {
		this.active = false;
		if (this.vodGenresList != null)
			if (this.vodGenresList.getAdapter() == null)
				this.vodGenresList.setAdapter(new VodGenreAdapter(
						this, userDataResponse.getGenres()));
		VodItemAdapter vodChannelAdapter = new VodItemAdapter(
				this, userDataResponse.getItems());
		this.gridView.setAdapter(vodChannelAdapter);
		updateGroupTitle();
		if (this.gridView.getAdapter() != null) {
			Handler handler = new Handler();
			Thread t = new Thread(new DelayedPostRunnable(this,
					handler));
			t.start();
		}
	}

	private void adjustVolume(boolean up) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(stringTable[6]);
		// +1 raises and -1 lowers the volume by one step.
		int direction = up ? 1 : -1;
		audioManager.adjustStreamVolume(3, direction,
				4);
	}

	private boolean isEpgMode() {
		return viewState == 5669;
	}

	static boolean setEpgVisible(ChannelsActivity channelsActivity2, boolean bl) {
		channelsActivity2.epgVisible = bl;
		return bl;
	}

	/**
	 * An empty parental code counts as no passcode; parentalCode must not be null here.
	 */
	private boolean hasPasscode() {
		boolean bl;
		bl = true;
		return parentalCode.equals("") ? false : bl;
	}

	static int setLastSelection(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.lastSelection = n;
		return n;
	}

	static ChannelState getChannelState(ChannelsActivity channelsActivity2) {
		return channelsActivity2.channelState;
	}

	/**
	 * Returns the first program whose start and end both enclose l, so an instant equal to one
	 * program's end and the next one's start picks the earlier. Null entries are skipped. A null
	 * list or no match gives null. l must use the same unit as the program times.
	 */
	private Program findProgramAtTime(long l) {
		boolean bl2 = PrefsHelper.legacyMode;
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
	 * A null channel is ignored. The warning preference defaults to true, so the dialog appears
	 * until the user opts out, after which the favorite is deleted at once.
	 */
	private void confirmDeleteFavorite(final Channel channel) {
		if (channel != null) {
			boolean bl = PreferenceManager
					.getDefaultSharedPreferences(this.getBaseContext())
					.getBoolean(stringTable[5], true);
			if (!bl) {
				this.deleteFavorite(channel);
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
					.setOnCheckedChangeListener(new DontShowAgainListener(this));

			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setIcon(android.R.drawable.ic_dialog_alert).setView(dlgView)
					.setNegativeButton(R.string.cancel, new CancelListener(this))
					.setPositiveButton(android.R.string.ok,
							new SaveCheckboxListener(this, dontShowAgain, channel))
							.create();
			dlg.show();
			if (PrefsHelper.legacyMode)
				this.deleteFavorite(channel);
		}
	}

	/**
	 * Does nothing until the channel list has an adapter.
	 */
	private void refreshChannelAdapter(UserDataResponse userDataResponse) {
		ChannelAdapter channelAdapter = (ChannelAdapter) this.channelList
				.getAdapter();
		if (channelAdapter != null) {
			channelAdapter.setVisibleChannels(userDataResponse.getChannels());
			channelAdapter.notifyDataSetChanged();
		}
	}

	static boolean setChannelSwitching(ChannelsActivity channelsActivity2, boolean bl) {
		channelsActivity2.channelSwitching = bl;
		return bl;
	}

	/**
	 * Returns the accumulated total, not the delta.
	 */
	static int addScrollX(ChannelsActivity channelsActivity2, int n) {
		return channelsActivity2.scrollX += n;
	}

	static EPGListView getEpgList(ChannelsActivity channelsActivity2) {
		return channelsActivity2.epgList;
	}

	private void showChannelPanel() {
		if (controlsLayout != null)
			controlsLayout.setVisibility(View.VISIBLE);
		if (emptyLayout != null)
			emptyLayout.setVisibility(View.GONE);
		if (currentProgramText != null)
			currentProgramText.setVisibility(View.GONE);
		if (infoLabel != null)
			infoLabel.setVisibility(View.GONE);
	}

	/**
	 * -1 means no request. The value is looked up as a channel number, and an unknown number shows
	 * a toast instead of playing.
	 */
	private void playChannelByIdLookup(long l) {
		if (l != -1) {
			Channel channel = channelManager.getUserData()
					.getChannelByNumber(l);
			if (channel == null) {
				String string = this.getResources().getString(
						R.string.channel_not_found);
				PrefsHelper.showStyledToast(this, string, 1);
			} else {
				playProtectedChannel(channel);
			}
		}
	}

	/**
	 * A channel that is already a favorite is left alone, so its id is never added twice. The
	 * store, the channel object, the server and the list flag are all updated before the list
	 * redraws.
	 */
	private void addFavorite(Channel channel) {
		if (channel != null) {
			boolean bl = channel.isFavorite();
			int channelId = channel.getId();
			if (!bl) {
				FavoritesStore.getInstance().addId(channelId);
				channel.setFavorite(true);
				channelManager.requestFavoritesUpdate();
				setChannelFlagById((long) channelId, true);
				ChannelAdapter channelAdapter = (ChannelAdapter) channelList
						.getAdapter();
				if (channelAdapter != null)
					channelAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Hidden state uses GONE, so the bar frees its layout space.
	 */
	private void setLoadingVisible(boolean bl) {
		if (this.loadingBar != null)
			this.loadingBar
					.setVisibility(bl ? View.VISIBLE : View.GONE);
	}

	private void noop() {
	}

	static int setFocusIndex(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.focusIndex = n;
		return n;
	}

	private void showChannelNumberDialog(int n) {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.channel_select_dlg,
				null);
		EditText editChannel = (EditText) dialogView
				.findViewById(R.id.channel);
		editChannel.setInputType(0);
		TextView preselectedChannel = (TextView) dialogView
				.findViewById(R.id.preselected_channel);
		preselectedChannel
				.setText("");
		// key codes 7..16 are the digit keys 0..9
		int selectedChannelNumber = n - 7;
		// E.g. key code 10 prefills channel 3, and the matching name shows when found.
		editChannel.append(String.valueOf(selectedChannelNumber));
		Channel channel = findChannelById(String
				.valueOf(selectedChannelNumber));
		if (channel != null) {
			preselectedChannel.setText(channel.getName());
		}
		ContextThemeWrapper ctw = getThemedContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw)
				.setTitle(R.string.channel_number)
				.setIcon(R.drawable.channels_unselected)
				.setView(dialogView)
				.setPositiveButton(R.string.start,
						new ChannelNumberDialogListener(this, editChannel));

		// The select-only button is offered only in live mode with the EPG visible.
		if ((playbackMode == STATE_LIVE) && isEpgVisible()) {
			builder.setNegativeButton(R.string.select_channel,
					new ChannelNumberConfirmListener(this, editChannel));
		}

		final AlertDialog channelDialog = builder.create();
		editChannel.addTextChangedListener(new ChannelSearchWatcher(this,
				preselectedChannel, editChannel));

		editChannel.setOnKeyListener(new ChannelNumberKeyListener(this,
				editChannel, channelDialog));
		channelDialog.show();
	}

	static void refreshChannels(ChannelsActivity channelsActivity2) {
		channelsActivity2.refreshChannelList();
	}

	private void showProgramInfo(Channel channel) {
		if (!isEpgShown() && !isFavoritesMode()) {
			// Start time is in seconds and is scaled to milliseconds here; zero or negative falls
			// back to now. The day start is then turned back into seconds, e.g. a start of 0 gives
			// midnight of today.
			long l = channel.getStartTime() * 1000L;
			l = l <= 0L ? System.currentTimeMillis() : l;
			Date date = new Date(l);
			Date startOfDay = PrefsHelper.getLocalDayStart(date);
			long l2 = startOfDay.getTime();
			long resumeTime = l2 / 1000L;
			int channelId = channel.getId();
			// A stored resume position for this channel replaces the day start, but only outside
			// EPG and favorites mode.
			if (resumePositions.containsKey(channelId)) {
				resumeTime = resumePositions.get(channelId);
			}

			channelInfo = new ChannelPager(channel, resumeTime);
			int n = this.channelInfo.getIndex();
			this.setCurrentGroup(n, false);
		} else {
			long l = channel.getStartTime() * 1000L;
			long l2;
			l2 = l <= 0L ? System.currentTimeMillis() : l;
			Date date = new Date(l2);
			Date startOfDay = PrefsHelper.getLocalDayStart(date);
			long fromTime;
			fromTime = startOfDay.getTime() / 1000L;
			channelInfo = new ChannelPager(channel, fromTime);
			int n = channelInfo.getIndex();
			setCurrentGroup(n, false);
		}
	}

	/**
	 * Mutes or unmutes both listed streams; in legacy mode only the first.
	 */
	private void setAudioMute(boolean bl) {
		boolean bl2 = PrefsHelper.legacyMode;
		int[] arrn = new int[] { 3, 1 };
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
	 * Opens and closes the store on every call.
	 */
	private int getChannelIndex(int n) {
		ProgramStore programStore = new ProgramStore(this).open();
		int n2 = programStore.getIndex(n);
		programStore.close();
		return n2;
	}

	static GroupsListView getGroupList(ChannelsActivity channelsActivity2) {
		return channelsActivity2.groupList;
	}

	static void removeFavorite(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.removeFavoriteById(n);
	}

	/**
	 * Records the channel id first, even if the channel later stays locked. A protected channel
	 * with no stored code gets the code prompt and nothing plays yet. With a stored code, that
	 * code is passed on. An unprotected channel gets an empty code.
	 */
	private void playProtectedChannel(final Channel channel) {
		boolean bl = PrefsHelper.legacyMode;
		StringBuilder sb = new StringBuilder();
		if (channel != null) {
			currentChannelNumber = channel.getId();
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
					password.setOnEditorActionListener(new PasswordActionListener(
							this));
					TextView info = (TextView) view.findViewById(R.id.info);
					info.setText("");
					builder.setView(view);

					builder.setPositiveButton(
							getResources().getString(android.R.string.ok),
							new ProtectedChannelOkListener(this, view, sb,
									channel));

					builder.setNegativeButton(
							getResources().getString(android.R.string.cancel),
							new EmptyDialogListener(this));
					// Focus and dialog display are both deferred by 200 ms on this thread's
					// looper; the focus task is posted first.
					new Handler().postDelayed(new PasswordFocusRunnable(this,
							password), 200L);

					final AlertDialog dialog = builder.create();

					// SOFT_INPUT_STATE_ALWAYS_HIDDEN
					dialog.getWindow().setSoftInputMode(3);

					new Handler().postDelayed(
							new DialogShowTask(this, dialog), 200L);
					if (!bl)
						return;
				}

				this.enteredCode = this.parentalCode;
				this.populateChannels(channel, this.enteredCode);
				if (!bl)
					return;
			}
			this.populateChannels(channel, "");
		}
	}

	/**
	 * Height from the reflected call is compared with the reported height, e.g. 1080 against 1032
	 * gives true. If the call throws, the raw height stays 0 and the result is false.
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

	static GridView getGridView(ChannelsActivity channelsActivity2) {
		return channelsActivity2.gridView;
	}

	/**
	 * 6000 stops playback and switches view. Any other value enters VOD mode and restarts at page
	 * 1. 6003 opens the search dialog instead of requesting movies.
	 */
	private void handleRequest(int n) {
		if (n == 6000) {
			releasePlayer();
			setViewState(5673);
		} else {
			resetSelection();
			playbackMode = 3;
			channelId = n;
			vodPage = 1;

			if (n == 6003) {
				showSearchDialog();
				if (!PrefsHelper.legacyMode)
					return;
			}

			this.channelManager.requestMoviesData(channelId,
					vodPage);
		}
	}

	static void playRequest(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.selectChannelById(n);
	}

	/**
	 * Returns the accumulated total, not the delta.
	 */
	static int addOffset(ChannelsActivity channelsActivity2, int n) {
		return channelsActivity2.scrollOffset += n;
	}

	static ChannelsListView getChannelListView(
			ChannelsActivity channelsActivity2) {
		return channelsActivity2.channelList;
	}

	private void doNothing() {
	}

	/**
	 * Only acts when the id resolves to a channel that is currently a favorite; unknown ids do
	 * nothing.
	 */
	private void removeFavoriteById(int n) {
		Channel channel = channelManager.getUserData().getChannelById(n);

		if (channel != null && channel.isFavorite()) {
			FavoritesStore.getInstance().removeId(n);
			channelManager.requestFavoritesUpdate();

			setChannelFlag(n, false);

			setChannelFlagById((long) n, false);

			ChannelAdapter channelAdapter = (ChannelAdapter) channelList
					.getAdapter();
			if (channelAdapter != null)
				channelAdapter.notifyDataSetChanged();

		}
	}

	static int setCurrentGroupId(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.currentGroupId = n;
		return n;
	}

	/**
	 * A null channel falls back to the list's selected item. If none is selected, the EPG is
	 * cleared with an empty adapter.
	 */
	private void playSelectedChannel(Channel channel) {
		boolean bl = PrefsHelper.legacyMode;
		TraceLog.trace(stringTable[22]);
		if (channel == null) {
			channel = (Channel) channelList.getSelectedItem();
			if (channel != null) {
				showProgramInfo(channel);
				if (!bl)
					return;
			}
			EpgAdapter epgAdapter = new EpgAdapter(
					this, new ArrayList<>());
			epgList.setAdapter(epgAdapter);
			epgAdapter.notifyDataSetChanged();
			if (!bl)
				return;
		}
		showProgramInfo(channel);
	}

	static boolean isSwitchInProgress(ChannelsActivity channelsActivity2) {
		return channelsActivity2.switchInProgress;
	}

	/**
	 * Only an INVISIBLE banner is shown; a GONE banner stays hidden.
	 */
	private void showBanner() {
		if (bannerLayout.getVisibility() == View.INVISIBLE) {
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	static int setChannelId(ChannelsActivity channelsActivity2, int n) {
		channelsActivity2.channelId = n;
		return n;
	}

	static InfoDialog getInfoDialog(ChannelsActivity channelsActivity2) {
		return channelsActivity2.infoDialog;
	}

	private void openChannelPrograms(Channel channel) {
		showProgramInfo(channel);
	}
}
