package com.media.FormaTV;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ChannelSwitchManager;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;
import java.util.ArrayList;

public class ChannelsActivity extends Activity implements ServiceListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnKeyListener, AbsListView.OnScrollListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {

	private static boolean fullscreen;

	// messages for handler
	private final static int STATE_LIVE = 1;
	private final static int HIDE_MESSAGE = 2;
	private final static int DEFAULT_SELECTION = 3;

	private final static String [] stringTable;

	private int videoAspectBase;
	private Video currentVideo;
	private TextView titleView;
	private ChannelsDialog channelsCallback;
	private int currentIndex;
	private EPGListView epgList;
	private ChannelsListView channelList;
	private MediaPlayer mediaPlayer;
	private Display display;
	private ChannelHandler channelHandler;
	private RelativeLayout controlsLayout2;
	private int selectedIndex2;
	private boolean epgVisible;
	private boolean overlayVisible;
	int currentChannelId2;
	private boolean active;
	private ImageView imageView;
	private GridView gridView;
	private ImageButton imageButton;
	private boolean active2;
	int playbackMode;
	private GroupsListView groupList;
	private ChannelSelectionCallback channelManager;
	int counter;
	private ChannelState loadingDialog;
	private Handler uiHandler;
	private GroupsDialog channelDialog;
	final int idleTimeout;
	private MenuDialog infoDialog;
	private final View.OnClickListener clickListener2;
	private Handler infoHandler;
	private final Handler handler;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean legacyMode = AppUtils.legacyMode;

		// Only ACTION_DOWN is handled; key-up and repeat-multiple events return false so the
		// system still sees them.
		if (event.getAction() == KeyEvent.ACTION_UP)
			return false;

		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		// map the keys configured in the settings onto media and zoom key codes
		int code = channelManager.getSettings().getProfile().getKeyMapping().isPrevKey(keyCode)
				? KeyEvent.KEYCODE_MEDIA_PREVIOUS : keyCode;
		// Each test checks the raw keyCode, not the already mapped code, so a key bound to several
		// roles ends with the last match: zoom out wins over zoom in, next and previous.
		code = channelManager.getSettings().getProfile().getKeyMapping().isNextKey(keyCode)
				? KeyEvent.KEYCODE_MEDIA_NEXT : code;
		code = channelManager.getSettings().getProfile().getKeyMapping().isZoomInKey(keyCode)
				? KeyEvent.KEYCODE_ZOOM_IN : code;
		code = channelManager.getSettings().getProfile().getKeyMapping().isZoomOutKey(keyCode)
				? KeyEvent.KEYCODE_ZOOM_OUT : code;

		// When legacyMode is false, a key that no branch handles stops with false; when true,
		// control falls into the next case group, so one key can reach every later handler.
		switch (code) {

		case KeyEvent.KEYCODE_F:
		case KeyEvent.KEYCODE_ZOOM_IN:

			// Zoom and delete act only on the visible EPG panel with the overlay hidden, and not
			// in EPG or favorites mode.
			if (overlayVisible || !isEpgVisible())
				return false;

			if (isEpgMode2() || isFavoritesMode())
				return false;

			switch (playbackMode) {
			case 1: {
				Channel ch = (Channel) channelList.getSelectedItem();
				if (ch != null) {
					playProtectedChannel(ch);
					return true;
				}
			}
			case 2: {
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
		case KeyEvent.KEYCODE_ZOOM_OUT:

			if (overlayVisible || !isEpgVisible())
				return false;

			if (isEpgMode2() || isFavoritesMode())
				return false;

			switch (playbackMode) {
			case 1: {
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

			// Reached in mode 5, or in mode 1 with no selection; the key is consumed only if a
			// channel is selected.
			if ((Channel) channelList.getSelectedItem() != null)
				return true;

			return false;

		case KeyEvent.KEYCODE_N:
		case KeyEvent.KEYCODE_MEDIA_NEXT:

			switch (playbackMode) {
			case 1:
			case 2:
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
			case 1:
			case 2:
				if (isEpgVisible()) {
					loadPrevDayEpg();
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
		case KeyEvent.KEYCODE_C:

			switch (playbackMode) {
			case 1:
			case 2:
				if (isEpgVisible()) {

					// Moving left from the program list returns to the channel list; only
					// legacyMode goes on to open the groups list too.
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

			switch (playbackMode) {
			case 1:
			case 2:
				if (isEpgVisible()) {
					if (channelList.isFocused()) {
						// Moving right from the channel list first collapses a visible groups
						// list; without legacyMode that press ends there.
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
		case KeyEvent.KEYCODE_MEDIA_PLAY:

			if (active2) {

				if (!isEpgVisible()) {
					showChannelPanel();
					return true;
				}

				// In EPG or favorites mode, selecting a channel plays the program the archive
				// adapter holds for that channel's id.
				if (isEpgMode2() || isFavoritesMode()) {

					if (channelList.isFocused()) {
						Channel ch = (Channel) channelList.getSelectedItem();
						if (ch != null) {
							ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
							if (adapter != null) {
								Program program = adapter.getProgram(ch.getId());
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
						markFavorite(channel);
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

			// The first center press with nothing else handled shows the overlay; once it is
			// visible the key passes through.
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

	@Override
	protected void onPause() {
		super.onPause();

		// Earlier HIDE_MESSAGE entries are dropped so only one is pending; arg1 is 0 here as in
		// onResume and onPrepared.
		handler.removeMessages(HIDE_MESSAGE);
		Message msgObj2 = handler.obtainMessage(HIDE_MESSAGE);
		msgObj2.arg1 = 0;
		handler.sendMessage(msgObj2);

		if (mediaPlayer != null) {
			// The player is null until playback is set up, and pause is called only while it is
			// playing or looping.
			if (mediaPlayer.isPlaying()
					|| mediaPlayer.isLooping()) {
				mediaPlayer.pause();
			}
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		boolean legacyMode = AppUtils.legacyMode;

		// Ids are 2 info, 1 groups, 3 channels; in legacyMode id 2 falls through and refreshes all
		// three.
		switch (id) {
		case 2:
			if (infoDialog == null)
				return;
			infoDialog.update();
			if (!legacyMode)
				return;
			// fall through
		case 1:
			if (channelDialog == null)
				return;
			ArrayList<ChannelGroup> mChannels = getChannelList();
			// The current channel id is passed along with the groups.
			this.channelDialog.setGroups(mChannels, this.currentChannelId2);
			if (!legacyMode)
				return;
			// fall through
		case 3:
			if (this.channelsCallback != null)
				channelsCallback.updateVideo(currentVideo);

			break;
		default:
			break;
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		onSearchText(stringTable[20]);

		hideOverlay();

		epgVisible = true;
		// Any pending STATE_LIVE is replaced, so only the newest prepared player is delivered
		// after 2000 ms.
		infoHandler.removeMessages(STATE_LIVE);
		Message msgObj = infoHandler.obtainMessage(STATE_LIVE);
		msgObj.obj = mp;
		infoHandler.sendMessageDelayed(msgObj, 2000);

		// The video size is taken only while one dimension is still 0; after a 1280x720 stream, a
		// later 720x576 stream keeps 1280x720.
		if (videoAspectBase == 0 || selectedIndex2 == 0) {
			videoAspectBase = mp.getVideoWidth();
			selectedIndex2 = mp.getVideoHeight();
		}

		hideChannelPanel();

		handler.removeMessages(HIDE_MESSAGE);
		Message msgObj2 = handler.obtainMessage(HIDE_MESSAGE);
		msgObj2.arg1 = 0;
		handler.sendMessage(msgObj2);

		mp.start();

		// The duration is in milliseconds, so 5400000 becomes 5400 seconds for the title.
		titleView.setText(AppUtils.titleFormat(getDuration2(mp) / 1000));
		loadingDialog = new ChannelState(this);
		uiHandler.postDelayed(loadingDialog, 1000);
	}

	@Override
	protected void onRestart() {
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

		// The manager and the switch manager are pointed back at this instance on every resume, as
		// in onRestart.
		channelManager.setContext((Context) this);
		channelManager.setListener((ServiceListener) this);
		ChannelSwitchManager.getInstance().setActivity(this);

		super.onResume();

		handler.removeMessages(HIDE_MESSAGE);
		Message msgObj = handler.obtainMessage(HIDE_MESSAGE);
		msgObj.arg1 = 0;
		handler.sendMessage(msgObj);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		savedInstanceState.putInt(stringTable[32], currentChannelId2);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean legacyMode = AppUtils.legacyMode;

		// EPG refresh on scroll is skipped while the overlay, EPG or favorites mode or the player
		// is active.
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

				// A position of -1 means the channel has no EPG slot and is never requested.
				if (channel.getPosition() != -1) {

					long timestamp = channelManager.getUserData().getRequestTime(channel.getPosition());

					// Each channel is re-requested at most once a minute (60000 ms).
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
			// Request times are stamped before the request, so scroll events arriving meanwhile do
			// not ask again.
			channelManager.getUserData().setRequestTime(epgRequest, System.currentTimeMillis());
			channelManager.requestCurrentEpg(epgRequest);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		onSearchText(stringTable[11]);
	}
}
