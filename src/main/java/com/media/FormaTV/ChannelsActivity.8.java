package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import com.media.FormaTV.service.Program;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

/**
 * Channel list and player screen: it acts as service listener, list and key handler, MediaPlayer
 * callback target and MediaController source.
 */
public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener, 
		AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl{
	View.OnClickListener searchClickListener;
	private TextView infoLabel;
	
	private ImageView logoView;
	
	private TextView channelInfoView;
	
	private TextView titleView;
	
	private final static String stringTable[];
	
	/**
	 * Static, so the value is shared by every instance and outlives a relaunch of this activity.
	 */
	private static boolean fullscreen = false;
	
	private static final int MODE_CHANNEL = 1;
	
	private static final int DEFAULT_SELECTION = 3;
	
	/**
	 * Delay in milliseconds before focusing an edit field or showing a dialog.
	 */
	private static final int DEFAULT_DELAY = 200;
	
	private DisplayImageOptions imageOptions;
	
	private String savedPassword;
	
	private String currentPassword;
	
	private String currentVideoName;
	
	private int groupIndex;
	
	private RelativeLayout controlsLayout2;
	
	private ImageButton prevButton;

	private Display display;

	private View overlayView;
	
	public RelativeLayout bannerLayout;
	
	private LinearLayout channelsLayout;
	
	private RelativeLayout archivePanel;
	
	private ChannelsListView channelList;
	
	private EPGListView epgList;
	
	private TextView currentProgramText;
	
	private ChannelPager channelInfo;
	
	private int channelOffset;
	
	private int currentChannelId;
	
	private ChannelSelectionCallback channelManager;
	
	private ArrayList<Channel> channels;
	
	int playbackMode;
	
	private MediaPlayer mediaPlayer;
	
	private boolean active2;
	
	private Handler uiHandler;
	
	private ChannelState loadingDialog;
	
	private int durationMs;
	
	private int selectedIndex2;
	
	private int focusIndex;

	private int selectedVodIndex;
	
	int counter;

	int currentChannelId2;
	
	private int currentChannelNumber;
	
	public void updateProgramList(final int id_program_from_api) {
		// Stored before the mode checks because isEpgMode2 reads this field.
		currentChannelId2 = id_program_from_api;
		
		// Search mode wins over the EPG and favorites branches.
		if (isSearchMode()) {
			SearchInEPG(null);

		} else 
		
		if (isEpgMode2()) {
			ProgramStore programStore = new ProgramStore(this).open();
			// The current time is passed in whole seconds, not milliseconds.
			programStore.deleteStaleReminders(System.currentTimeMillis() / 1000);
			ArrayList<ChannelInfo2> programs = programStore.getReminders(ListType.ORDER_BY_BEGIN_DESC);
			programStore.close();
			
			ChannelListAdapter adapter = (ChannelListAdapter) channelList.getAdapter();
			if (adapter != null) {
				adapter.setProgramItems(programs);
			}
			
			channelList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			refreshListSelection();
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
			adapter.notifyDataSetChanged();
			
			refreshListSelection();

		} else {
			// Full reload at most every 20 minutes
			long time = System.currentTimeMillis() - PrefsHelper.getLastSyncTime(this);
			// 1200000 ms is 20 minutes (20 * 60 * 1000). Past that, only the sync timestamp is
			// renewed here; the refresh below is always requested with false.
			boolean full_load = time > 1200000;
			
			channelManager.refreshChannelList(false);
			if (full_load) PrefsHelper.setLastSyncTime(System.currentTimeMillis(), this);
			
		}
	}
	
	
	public void connectService(boolean refresh) {
		// Without a login, a toast is shown and neither context nor listener is registered.
		if (!channelManager.isLoggedIn()) {
			PrefsHelper.showStyledToast(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
			return;
		}
		
		channelManager.setContext(this);
		channelManager.setListener(this);
		
		ChannelSwitchManager.getInstance().setActivity(this);
		
		// Full reload at most every 20 minutes, or when forced
		long time = System.currentTimeMillis() - PrefsHelper.getLastSyncTime(this);
		// Same 20-minute window as updateProgramList. The timestamp is reset only when a full load
		// is requested, so the window counts from the last full request.
		boolean full_load = time > 1200000;
		// A forced refresh always asks for the full list, whatever the elapsed time.
		if (refresh)
			full_load = true;
		
		channelManager.requestChannelList(full_load);
		if (full_load) PrefsHelper.setLastSyncTime(System.currentTimeMillis(), this);
		
	}
	
	
	public boolean isEpgVisible() {
		// The EPG counts as visible exactly when bannerLayout is VISIBLE.
		return bannerLayout.getVisibility() == View.VISIBLE;
	}

	
	public boolean isEpgMode2() {
		return currentChannelId2 == 5675;
	}

	
	public void updateChannelInfo(int mode) {
		// Fields are cleared first, so a missing list, an unknown channel or an unmatched mode
		// leaves them empty rather than stale.
		channelInfoView.setText("");
		currentProgramText.setText("");
		infoLabel.setText("");
		
		switch (mode) {
		case MODE_CHANNEL:
			if (channels == null) break;
			int index = indexOfChannel(currentChannelId);
			// -1 means the current channel is not in the list; nothing is shown.
			if (index == -1) break;
			Channel channel = channels.get(index);
			if (channel != null) {
				ImageLoader.getInstance().displayImage(channel.getName(), logoView, imageOptions);
				
				String t = channel.getServiceId();
				
				// The position is shown 1-based: list index 0 is shown as 1.
				channelInfoView.setText(String.format(stringTable[1], index + 1, t));
				currentProgramText.setText(String.format(stringTable[2], formatChannelTime(channel, true), channel.getMediaUrl()));
				infoLabel.setText(String.format(stringTable[2], formatChannelTime(channel, false), channel.getLogo()));
				
			}
			break;
		case 2:
			if (channels == null) break;
			int index2 = indexOfChannel(currentChannelId);
			if (index2 == -1) break;
			Channel channel2 = channels.get(index2);
			if (channel2 != null) {
				ImageLoader.getInstance().displayImage(channel2.getName(), logoView, imageOptions);
				
				String t = channel2.getServiceId();
				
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
		InputMethodManager imm = (InputMethodManager)getSystemService(stringTable[33]);

		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		new ExitDialog(this, this, R.string.exit).show();
	}
	

	public void playSavedChannel() {
		if (PrefsHelper.isSubtitlesEnabled(this)) {
			// Runs only when PrefsHelper.isSubtitlesEnabled is true; the channel id comes from
			// getSelectedGroupId. A null channel plays nothing.
			int selected_channel = PrefsHelper.getSelectedGroupId(this);
			Channel channel =  channelManager.getUserData().getChannel(selected_channel);
			if (channel != null) 
				playProtectedChannel(channel);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onSearchText(stringTable[31]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent value is appended as text followed by a percent sign.
		onSearchText(stringTable[34] + percent + "%");
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		// Always reports 0; the percent from onBufferingUpdate is only shown as text, not stored.
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		if (playbackMode == 2) {
			// In mode 2 the span remaining after channelOffset is scaled by 1000. For example,
			// durationMs 3600 and channelOffset 600 give 3000000.
			return (durationMs - channelOffset) * 1000;
		}
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
	
	public void playChannel(Channel channel) {
		// A disabled channel skips the code dialog and is refreshed with an empty password.
		if (!channel.isEnabled()) {
			
			currentChannelId = channel.getPosition();

			refreshProgram(currentChannelId, channel.getStartTime(), channel.isEnabled(), "");
			return;
		}

		// When a passcode is held, the saved password is reused and no dialog is shown.
		if (hasPasscode()) {
			currentPassword = savedPassword;
			currentChannelId = channel.getPosition();

			refreshProgram(currentChannelId, channel.getStartTime(), channel.isEnabled(), currentPassword);
			return;
		}
	
		StringBuilder videoName = new StringBuilder();

		// Show the dialog
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View passwordEntryView = layoutInflater.inflate(R.layout.protected_channel, null);
		

		ContextThemeWrapper themedContext = getThemedContext();
		ProtectedChannelDialog alertDialogBuilder = new ProtectedChannelDialog(this, themedContext);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setTitle(getResources().getString(R.string.protected_channel));
		alertDialogBuilder.setMessage(getResources().getString(R.string.enter_code));
		
		
		EditText codeEditText = (EditText) passwordEntryView.findViewById(R.id.password);
		
		codeEditText.setOnEditorActionListener(new ChannelsEnterKeyListener(this));
		
		
		Handler handler = new Handler();
		Runnable showKeyboard = new DelayedFocusTask(this, codeEditText);
        // The focus task is posted before the show task with the same delay, so it is due no later
        // than the dialog appears.
        handler.postDelayed(showKeyboard, DEFAULT_DELAY);
		
		
		TextView infoTextView = (TextView) passwordEntryView.findViewById(R.id.info);
		infoTextView.setText("");
		alertDialogBuilder.setView(passwordEntryView);
		alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new ParentalCodeDialogListener(this, passwordEntryView, videoName, channel));
		alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), new EmptyDialogClickListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// The dialog opens with the soft keyboard hidden; the delayed focus task handles the edit
		// field.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		

		Handler handler2 = new Handler();
		// The dialog is shown DEFAULT_DELAY ms later rather than at once.
		handler2.postDelayed(new AlertShowRunnable(this, alertDialog), DEFAULT_DELAY);
	}


	public void scheduleRefresh() {
		// loadingDialog must already be set before the first call. Each call replaces it with a
		// fresh instance posted 1000 ms ahead.
		loadingDialog.cancel();
		loadingDialog = new ChannelState(this);
		uiHandler.postDelayed(loadingDialog, 1000);
	}
	

	public void onStatusRefresh() {
		
	}
	

	void selectChannel(Channel channel) {
		playSelectedChannel(channel);
	}
	

	public void showSearchDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View passwordEntryView = layoutInflater.inflate(R.layout.search_vod_dialog, null);
		
		String search_msg = getResources().getString(R.string.search_msg);
		TextView msgView = (TextView)passwordEntryView.findViewById(R.id.search_msg);
		msgView.setText(search_msg);
		
		EditText editText = (EditText)passwordEntryView.findViewById(R.id.search_text);
		editText.setText(PrefsHelper.getLastSearchQuery(this));
		
		editText.setOnEditorActionListener(new EnterKeyListener2(this));
		
		
		Handler handler = new Handler();
		Runnable showKeyboard = new EditTextFocusRunnable(this, editText);
        handler.postDelayed(showKeyboard, DEFAULT_DELAY);
		
		
		ContextThemeWrapper themedContext = getThemedContext();
		ProtectedChannelDialog alertDialogBuilder = new ProtectedChannelDialog(this, themedContext);
		alertDialogBuilder.setTitle(R.string.search_vod);
		
		alertDialogBuilder.setView(passwordEntryView);
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, new NoOpOkListener(this));
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new SearchConfirmListener2(this, editText));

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

	
	ContextThemeWrapper getThemedContext() {
		int theme;
		// Indexes 2 to 9 pick a matching theme; any other value, including 1, 0 or negative, falls
		// back to Theme_Factor1.
		switch(PrefsHelper.getThemeIndex(getApplicationContext())) {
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
		// The wrapper is based on this activity, so dialogs built with it use the chosen theme.
		return new ContextThemeWrapper(this, theme);
	}
	
	public boolean isActive() {
		return active2;
	}

	
	void selectCurrentProgram()
	{
		long start_millis = 0;
		
		if (channelInfo == null) {
			Channel channel = (Channel) channelList.getSelectedItem();
			if (channel == null)
				return;
			start_millis = channel.getStartTime();
			channel.getDuration();
		} else {
			
			start_millis = channelInfo.getStartTime();
			channelInfo.refresh();
		}
		
		// Search existing index
		int index = -1;
		ArchiveAdapter adapter = (ArchiveAdapter)epgList.getAdapter();
		// Matching is by exact start time; the first equal item wins.
		if (adapter != null) for (int i = 0; i < adapter.getCount(); i++) {
			Program program = adapter.getItem(i);
			if (program != null && start_millis == program.getStartTime()) {
				index = i;
				break;
			}
		}
		
		
		// With no match, the first item is selected; an empty list leaves nothing checked.
		if (index == -1 && epgList.getAdapter().getCount() > 0) {
			index = 0;
		}
		
		if (index != -1) {
			epgList.setItemChecked(index, true);
			epgList.setSelection(index);
		}
	}
	
	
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
					PrefsHelper.setLastSyncTime(System.currentTimeMillis(), this);
					break;
				}
				
				// A font or theme change relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP
				// under request code 33.
				if (fontChanged || themeChanged) {
					Intent intent = new Intent(getApplicationContext(), ChannelsActivity.class);

					// Extras are added only when the theme alone changed. For example, theme true
					// and font false adds both extras, while both true adds none.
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
				
				// Reached only when neither refresh nor a font or theme change was reported.
				if (fullscreen) {
					togglePlayback();
					break;
				}
			}
			break;
		}
	}
	
}
