/*
 * Robolectric tests of ChannelsActivity playback: choosing a channel, starting a player from a URL
 * answer, overlay and controls, pause, archive and VOD seeking, audio tracks, aspect ratio, errors
 * and volume. open builds the activity and uses reflection to write the fields that onCreate would
 * otherwise set, then resets the shared ChannelSelectionCallback data to NONE with no groups.
 * Tests feed GuideData answers to onDataReady, dispatch keys or click list items, and advance the
 * paused main looper. awaitRequest polls the shared status until it leaves NONE, so a test must
 * reset it before waiting for a second request.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.utils.OnScreenDisplay;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Issue 5, playing: each job through ChannelsActivity as the program joins it, with Robolectric's
 * MediaPlayer, as far as it runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	// ---- the activity as far as it runs

	static Object get(Object o, String name) throws Exception {
		// Reads a field declared on the object's own runtime class and bypasses access checks.
		// getDeclaredField does not see inherited fields, so each name must belong to that exact
		// class.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Writes the field the same way. For a primitive field, Field.set unwraps the boxed value, so
	 * set(a, "playbackMode", 1) stores the int 1.
	 */
	static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	/**
	 * Starts ChannelsActivity. Its onCreate stops at a hidden string (new ArchiveAdapter calls
	 * Color.parseColor("") at ArchiveAdapter:106); the views and values that onCreate sets after
	 * that line, which these jobs use, are then set the way onCreate sets them, from the
	 * activity's own layout: ChannelsScreen.bound() binds the shared ones, the player's are added here.
	 */
	static ChannelsActivity open() throws Exception {
		ChannelsActivity a = ChannelsScreen.bound();
		set(a, "overlayView", a.findViewById(R.id.MainView));
		set(a, "timeView", a.findViewById(R.id.mediacontroller_time_current));
		set(a, "titleView", a.findViewById(R.id.mediacontroller_time_total));
		set(a, "progressBar", a.findViewById(R.id.mediacontroller_progressbar));
		// One TextView backs both OnScreenDisplay objects, so status and info messages land in the
		// view that osd() reads. The overlay's click listener, set just below, is the activity's
		// playerClickListener, the pause toggle.
		TextView osd = a.findViewById(R.id.player_overlay_info);
		set(a, "overlayInfoView", osd);
		set(a, "logoView", a.findViewById(R.id.channel_icon));
		set(a, "currentUrl", "");
		set(a, "streamUrl", "");
		set(a, "parentalCode", "");
		set(a, "playbackMode", 1);
		set(a, "streamType", 1);
		set(a, "currentVideoName", "");
		ChannelsActivity.setFullscreen(false);
		set(a, "overlayStatus", new OnScreenDisplay(osd, a.getBaseContext(), a));
		set(a, "overlayInfo", new OnScreenDisplay(osd, a.getBaseContext(), a));
		((View) get(a, "overlayView")).setOnClickListener(a.playerClickListener);
		SurfaceView surface = a.findViewById(R.id.SurfaceView);
		set(a, "surfaceView", surface);
		set(a, "surfaceHolder", surface.getHolder());
		set(a, "mediaPlayer", new MediaPlayer());
		set(a, "currentGroupOrder", -1);
		// The service is a singleton that lives across tests in the same JVM. Its status therefore
		// goes back to NONE and its groups to a new empty list, because awaitRequest treats any
		// status other than NONE as an answer.
		ChannelSelectionCallback manager = ChannelSelectionCallback.getInstance();
		manager.getUserData().setStatus(LoadStatus.NONE);
		set(manager.getUserData(), "groups", new ArrayList<ChannelGroup>());
		((ChannelsListView) get(a, "channelList")).setOnItemClickListener(a);
		return a;
	}

	/** The stream answer of the server (its URL key is a hidden string, so the URL is put in place). */
	static GuideData urlAnswer(LoadStatus status, String url) throws Exception {
		GuideData answer = new GuideData();
		answer.setStatus(status);
		// the live and archive answers carry it as the title, the VOD answer as the subtitle
		set(answer, "title", url);
		set(answer, "subtitle", url);
		// The media info registers a duration of 3600000 ms with no preparation delay. prepare on
		// this URL then succeeds at once, and the player reports a length of 3600 s.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return answer;
	}

	static ChannelsActivity playing(int mode, LoadStatus status) throws Exception {
		ChannelsActivity a = open();
		set(a, "playbackMode", mode);
		a.onDataReady(urlAnswer(status, "http://stream/" + status));
		// idle(0) runs only what is already due, here the prepared callback and the start, without
		// moving the clock.
		idle(0);
		return a;
	}

	/**
	 * The activity's own player made to play a stream directly. After a URL answer the theme is
	 * read under the hidden key "" where the answer stored the group id, and the themed dialogs
	 * throw there (AppUtils:211).
	 */
	static MediaPlayer playDirectly(ChannelsActivity a) throws Exception {
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		// getUrl reads back one of the two fields that urlAnswer wrote. That URL was registered in
		// the same call, so prepare and start succeed.
		player.setDataSource(urlAnswer(LoadStatus.URL, "http://stream/1").getUrl());
		player.prepare();
		player.start();
		ChannelsActivity.hideOverlay(a);
		return player;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the request task (its URL is a hidden string, so it answers with no data). */
	static LoadStatus awaitRequest() throws Exception {
		GuideData data = ChannelSelectionCallback.getInstance().getUserData();
		// Polls at most 250 times with 20 ms sleeps, about five seconds, because the request runs
		// on a background thread. Each pass also idles the looper so the answer posted back to the
		// main thread gets delivered. On timeout the status is still NONE, and the caller's
		// assertion fails.
		for (int i = 0; i < 250 && data.getStatus() == LoadStatus.NONE; i++) {
			Thread.sleep(20);
			idle(0);
		}
		return data.getStatus();
	}

	static boolean press(ChannelsActivity a, int action, int code) {
		// Returns what dispatchKeyEvent returns, true when the activity consumed the key, which
		// the tests assert.
		return a.dispatchKeyEvent(new KeyEvent(action, code));
	}

	static boolean down(ChannelsActivity a, int code) {
		return press(a, KeyEvent.ACTION_DOWN, code);
	}

	static boolean up(ChannelsActivity a, int code) {
		return press(a, KeyEvent.ACTION_UP, code);
	}

	static Channel channel(int id, boolean protectedChannel) {
		Channel channel = new Channel();
		// The position is what the tests later read back from currentChannelId after a click or a
		// channel switch.
		channel.setPosition(id);
		channel.setProtected(protectedChannel);
		return channel;
	}

	static void showInList(ChannelsActivity a, Channel... channels) throws Exception {
		ArrayList<Channel> list = new ArrayList<>();
		for (Channel channel : channels)
			list.add(channel);
		((ChannelsListView) get(a, "channelList")).setAdapter(new ChannelListAdapter(a, list));
		// The adapter gives the list view its clickable items. The same channels also go into the
		// service's group data, so the list view and the service's data list the same channels.
		channelListAnswered(channels);
	}

	/**
	 * The service's data after a normal channel-list answer: GuideData.parseGroups copies every
	 * channel into the group of all channels (it stops at a hidden colour, so the group is put in
	 * place here), and handleResponse leaves the error flag that isLoaded() reads false.
	 */
	static void channelListAnswered(Channel... channels) {
		ChannelGroup all = new ChannelGroup();
		// The group is built the way parseGroups would leave it, with order 5668 and its own
		// Channel objects. It gets copies rather than the list's instances.
		all.setOrder(5668);
		for (Channel channel : channels)
			all.getChannels().add(new Channel(channel));
		GuideData data = ChannelSelectionCallback.getInstance().getUserData();
		data.getGroups().add(all);
		data.setLoaded(false);
	}

	/** The parental code dialogs shown so far. */
	static int codeDialogs() {
		// A dialog counts when its layout holds a password field. Counting every dialog shown, not
		// only the latest, reveals whether a second code dialog appeared.
		int count = 0;
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.password) != null)
				count++;
		return count;
	}

	static void click(ChannelsActivity a, int position) throws Exception {
		ChannelsListView list = (ChannelsListView) get(a, "channelList");
		// The position is passed as both position and id, and the click reaches the item listener
		// that open set on the list.
		list.performItemClick(null, position, position);
	}

	static String osd(ChannelsActivity a) {
		return ((TextView) a.findViewById(R.id.player_overlay_info)).getText().toString();
	}

	static boolean stoppedIn(Throwable t, String method) {
		// Searches the whole trace, so the method may appear in any frame, not only the top one.
		return java.util.Arrays.toString(t.getStackTrace()).contains(method);
	}

	static Throwable thrownBy(Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			return t;
		}
		// null means the runnable finished, so assertNull(thrownBy(...)) checks that nothing was
		// thrown.
		return null;
	}

	// ---- 1. play a channel

	@Test
	public void clickingAnUnprotectedChannelAsksForItsStreamUrl() throws Exception {
		ChannelsActivity a = open();
		showInList(a, channel(7, false));
		click(a, 0);
		// The clicked channel's position becomes currentChannelId before the URL request goes out.
		assertEquals(7, get(a, "currentChannelId"));
		// the request's URL is a hidden string: it ends with no data, under the status it was sent as
		assertEquals(LoadStatus.URL, awaitRequest());
		// An unprotected channel opens no code dialog.
		assertEquals(0, codeDialogs());
	}

	@Test
	public void theUrlAnswerReleasesTheOldPlayerAndStartsANewOneThatHidesTheOverlay() throws Exception {
		ChannelsActivity a = open();
		// The old player is captured first so the test can check afterwards that it was released.
		// The banner is made visible so the test can see the answer hide it.
		MediaPlayer old = (MediaPlayer) get(a, "mediaPlayer");
		((View) get(a, "bannerLayout")).setVisibility(View.VISIBLE);
		a.onDataReady(urlAnswer(LoadStatus.URL, "http://stream/7"));
		idle(0);
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		assertNotSame(old, player);
		// END is the state after release, so the old player was released and not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertTrue(player.isPlaying());
		assertEquals("http://stream/7", get(a, "streamUrl"));
		assertEquals(View.GONE, ((View) get(a, "bannerLayout")).getVisibility());
		// The title view shows the total length from the media info, 3600 s.
		assertEquals(AppUtils.formatDuration(3600), ((TextView) get(a, "titleView")).getText().toString());
		// the progress ticker runs a second later
		idle(1000);
		// After one second on the looper clock, the ticker shows 1 s, because the shadow player's
		// position follows that clock.
		assertEquals(AppUtils.formatDuration(1), ((TextView) get(a, "timeView")).getText().toString());
	}

	@Test
	public void aProtectedChannelAsksForTheCodeAndSendsTheStoredOneNextTime() throws Exception {
		ChannelsActivity a = open();
		showInList(a, channel(9, true), channel(10, true));
		click(a, 0);
		// idle(200) lets the posted code dialog appear before the test reads it.
		idle(200);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, codeDialogs());
		((EditText) dialog.findViewById(R.id.password)).setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A request sent with a code goes out as URL_PROTECTED, and the typed code is kept in
		// parentalCode.
		assertEquals(LoadStatus.URL_PROTECTED, awaitRequest());
		assertEquals("1234", get(a, "parentalCode"));
		assertEquals(9, get(a, "currentChannelId"));

		// the next protected channel goes out with the stored code, without asking again
		ChannelSelectionCallback.getInstance().getUserData().setStatus(LoadStatus.NONE);
		// The status was set back to NONE first, so awaitRequest below waits for this click's
		// request instead of returning the earlier status.
		click(a, 1);
		idle(200);
		assertEquals(LoadStatus.URL_PROTECTED, awaitRequest());
		// The count stays at 1, which shows no second code dialog was shown for channel 10.
		assertEquals(1, codeDialogs());
		assertEquals(10, get(a, "currentChannelId"));
	}

	@Test
	public void aDigitOpensTheNumberDialogWhoseStartPlaysThatChannel() throws Exception {
		ChannelsActivity a = open();
		playDirectly(a);
		channelListAnswered(channel(31, false), channel(32, false));
		// Releasing key 2 opens the number dialog with the digit already entered. Its OK plays the
		// second channel of the group, id 32, so the typed number counts from 1.
		assertTrue(up(a, KeyEvent.KEYCODE_2));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("2", ((EditText) dialog.findViewById(R.id.channel)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The dialog's start selects the channel before its request, so currentChannelId is
		// already 32 when the request is awaited.
		assertEquals(32, get(a, "currentChannelId"));
		assertEquals(LoadStatus.URL, awaitRequest());
	}

	@Test
	public void channelUpPlaysTheNextChannelOfTheList() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		set(a, "channels", new ArrayList<Channel>());
		// The activity's channel list is a new list that the test fills itself, kept in step with
		// the service group below.
		ArrayList<Channel> channels = (ArrayList<Channel>) get(a, "channels");
		channels.add(channel(1, false));
		channels.add(channel(2, false));
		channelListAnswered(channel(1, false), channel(2, false));
		set(a, "currentChannelId", 2);
		// The current channel is set to id 2, the last of the two, so the DPAD_UP press runs into
		// the end of the list.
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_UP));
		// past the last channel it wraps to the first
		assertEquals(1, get(a, "currentChannelId"));
		assertEquals(LoadStatus.URL, awaitRequest());
	}

	// ---- 2. overlay and controls

	@Test
	public void okShowsTheControlsAndBackHidesThem() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		View controls = (View) get(a, "mediaControllerLayout");
		controls.setVisibility(View.GONE);
		// Releasing OK shows the controls, the programme text and the title together. Releasing
		// BACK hides them again, and both keys are consumed.
		assertTrue(up(a, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertEquals(View.VISIBLE, ((View) get(a, "currentProgramText")).getVisibility());
		assertEquals(View.VISIBLE, ((View) get(a, "titleView")).getVisibility());
		assertTrue(up(a, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, controls.getVisibility());
		assertEquals(View.GONE, ((View) get(a, "currentProgramText")).getVisibility());
	}

	@Test
	public void theVodAnswerShowsTheFilmNameInTheBanner() throws Exception {
		ChannelsActivity a = open();
		set(a, "currentVideoName", "Film");
		a.onDataReady(urlAnswer(LoadStatus.VOD_FILM_URL, "http://stream/film"));
		idle(0);
		// The VOD answer sets streamType to 3. The banner takes its text from currentVideoName,
		// which was set before the answer.
		assertEquals(3, get(a, "streamType"));
		assertEquals("Film", ((TextView) get(a, "currentProgramText")).getText().toString());
		assertTrue(((MediaPlayer) get(a, "mediaPlayer")).isPlaying());
	}

	@Test
	public void theLoadingMarkShowsWhileANewPlayerPreparesAndHidesWhenItIsReady() throws Exception {
		ChannelsActivity a = open();
		View loading = a.findViewById(R.id.loading);
		a.onDataReady(urlAnswer(LoadStatus.URL, "http://stream/8"));
		// ChannelsHandler message 2 with arg1 1 comes first; onPrepared's arg1 0 follows
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, loading.getVisibility());
		idle(0);
		assertEquals(View.GONE, loading.getVisibility());
	}

	// ---- 3. pause and resume

	@Test
	public void playPauseKeyPausesAndResumes() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		// Two presses of the same key toggle. The first pauses and shows the paused text in the
		// overlay, and the second resumes.
		assertTrue(down(a, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertFalse(player.isPlaying());
		assertEquals(a.getString(R.string.paused), osd(a));
		assertTrue(down(a, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertTrue(player.isPlaying());
	}

	@Test
	public void theOverlayClickAndThePauseKeyShareOnePausedState() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		((View) get(a, "overlayView")).performClick();
		// The overlay click pauses, the key then resumes, and a second click pauses again. Each
		// input acts on the state the other left behind.
		assertFalse(player.isPlaying());
		assertTrue(down(a, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertTrue(player.isPlaying());
		((View) get(a, "overlayView")).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void settingsOpenedWhilePlayingResumeThePlayerOnTheWayBack() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		ChannelsActivity.openSettingsFor(a);
		// Robolectric records startActivity without pausing the caller, so onPause is called by
		// hand. The result sent back then resumes the player.
		a.onPause();
		assertFalse(player.isPlaying());
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertTrue(player.isPlaying());
	}

	// ---- 4. seek and time shift

	static ChannelsActivity archive(int start, int end) throws Exception {
		// Opens the archive for a programme running from start to end, in seconds, on channel 4.
		// It waits for the URL_ARCHIVE request and resets the status for the next wait. It then
		// answers with a stream and checks that it plays.
		ChannelsActivity a = open();
		Program program = new Program();
		program.setStartTime(start);
		program.setEndTime(end);
		EpgButton button = new EpgButton(a, null);
		button.setProgram(program);
		set(a, "currentChannelId", 4);
		a.OpenArchive(button);
		assertEquals(LoadStatus.URL_ARCHIVE, awaitRequest());
		ChannelSelectionCallback.getInstance().getUserData().setStatus(LoadStatus.NONE);
		a.onDataReady(urlAnswer(LoadStatus.URL_ARCHIVE, "http://stream/archive"));
		idle(0);
		assertTrue(((MediaPlayer) get(a, "mediaPlayer")).isPlaying());
		return a;
	}

	@Test
	public void archiveSeekStepsWithin900msAreAddedUpAndThenRequested() throws Exception {
		ChannelsActivity a = archive(10000, 13600);
		TextView time = (TextView) get(a, "timeView");
		// the ticker shows the time in the programme, which was opened at its start
		idle(1000);
		assertEquals(AppUtils.formatDuration(1), time.getText().toString());
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_RIGHT));
		// Each DPAD_RIGHT within 900 ms adds 60 s, so three presses give 180.
		assertEquals(180, get(a, "pendingSeek"));
		assertEquals(View.VISIBLE, ((View) get(a, "archivePanel")).getVisibility());
		// the time text and bar show the position in the programme (3 of 60 minutes)
		assertEquals(AppUtils.formatDuration(180), time.getText().toString());
		// 180 of the programme's 3600 s is 50 per mille.
		assertEquals(50, ((android.widget.ProgressBar) get(a, "progressBar")).getProgress());
		idle(900);
		// After 900 ms with no press, the sum is applied: 10000 + 180 = 10180. pendingSeek returns
		// to 0, and a new archive request goes out.
		assertEquals(10180L, get(a, "currentEpgTime"));
		assertEquals(0, get(a, "pendingSeek"));
		assertEquals(LoadStatus.URL_ARCHIVE, awaitRequest());
		// the answer's stream starts at the requested time, three minutes into the programme
		a.onDataReady(urlAnswer(LoadStatus.URL_ARCHIVE, "http://stream/archive"));
		// The bar still reads 50 after the new stream, and a second later the clock reads 181 s,
		// counted from the requested time.
		assertEquals(50, ((android.widget.ProgressBar) get(a, "progressBar")).getProgress());
		idle(1000);
		assertEquals(AppUtils.formatDuration(181), time.getText().toString());
	}

	@Test
	public void seekStepsAreOneMinuteOrTenMinutes() throws Exception {
		ChannelsActivity a = archive(10000, 13600);
		down(a, KeyEvent.KEYCODE_MEDIA_NEXT);
		down(a, KeyEvent.KEYCODE_DPAD_LEFT);
		down(a, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
		// MEDIA_NEXT adds 60, DPAD_LEFT takes 60 and FAST_FORWARD adds 600, so 60 - 60 + 600 =
		// 600. On the bar that is 600 * 1000 / 3600 = 166.6, truncated to 166.
		assertEquals(600, get(a, "pendingSeek"));
		// the bar is per mille: 600 of 3600 s
		assertEquals(166, ((android.widget.ProgressBar) get(a, "progressBar")).getProgress());
		down(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		down(a, KeyEvent.KEYCODE_MEDIA_REWIND);
		// From 600, MEDIA_PREVIOUS takes 60 and REWIND takes 600, giving -60. The pending sum may
		// go below zero.
		assertEquals(-60, get(a, "pendingSeek"));
	}

	@Test
	public void plusAndMinusButtonsMoveTheArchiveTimeAtOnce() throws Exception {
		ChannelsActivity a = archive(10000, 13600);
		a.Plus5(null);
		// Plus5 moves 300 s forward at once, from 10000 to 10300, and sends the request without
		// the 900 ms wait.
		assertEquals(10300L, get(a, "currentEpgTime"));
		assertEquals(LoadStatus.URL_ARCHIVE, awaitRequest());
		ChannelSelectionCallback.getInstance().getUserData().setStatus(LoadStatus.NONE);
		a.Minus2(null);
		// Minus2 moves 120 s back, from 10300 to 10180, and hides the archive panel.
		assertEquals(10180L, get(a, "currentEpgTime"));
		assertEquals(View.GONE, ((View) get(a, "archivePanel")).getVisibility());
		assertEquals(LoadStatus.URL_ARCHIVE, awaitRequest());
	}

	@Test
	public void vodShiftStepsAreAddedUpAppliedToThePlayerAndANewShiftStartsAfterwards() throws Exception {
		ChannelsActivity a = playing(3, LoadStatus.VOD_FILM_URL);
		MediaPlayer player = (MediaPlayer) get(a, "mediaPlayer");
		int before = player.getCurrentPosition();
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_RIGHT));
		// In VOD mode each DPAD_RIGHT adds 30 s, so two presses give 60.
		assertEquals(60, get(a, "pendingShift"));
		idle(900);
		assertEquals(0, get(a, "pendingShift"));
		// After 900 ms the player has been moved by 60 s, that is 60000 ms, from where it stood,
		// and the controller is hidden.
		assertTrue(player.getCurrentPosition() >= before + 60000);
		assertEquals(View.GONE, ((View) get(a, "mediaControllerLayout")).getVisibility());
		// the next press starts a new shift
		assertTrue(down(a, KeyEvent.KEYCODE_DPAD_LEFT));
		// A press after the shift was applied starts again from zero, giving -30 rather than 30.
		assertEquals(-30, get(a, "pendingShift"));
	}

	// ---- 5. audio track

	@Test
	public void theAudioKeyWithOneTrackStopsAtTheToastOfThisHost() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		// Robolectric's player reports no tracks, so the code goes to the ony_one_track toast;
		// AppUtils.showStyledToast casts Toast.getView(), which is null on this host
		Throwable stop = thrownBy(() -> down(a, KeyEvent.KEYCODE_A));
		assertTrue(stop instanceof NullPointerException);
		// The top frame must be showStyledToast, so the test fails if the key stops anywhere else.
		assertEquals("showStyledToast", stop.getStackTrace()[0].getMethodName());
	}

	@Test
	public void aVodTrackChoiceOnlySelectsTheTrackWhileAChannelOneIsAlsoRemembered() throws Exception {
		// DelayedPlayback is a Runnable that takes the player and track index 1. thrownBy runs it
		// on the test thread, once for a film and once for a live channel.
		ChannelsActivity a = playing(3, LoadStatus.VOD_FILM_URL);
		// a film's track is not remembered, so the choice never reaches the store
		assertNull(thrownBy(new DelayedPlayback(a, (MediaPlayer) get(a, "mediaPlayer"), 1)));

		ChannelsActivity live = playing(1, LoadStatus.URL);
		// remembering goes to ProgramStore, whose database path is a hidden string
		Throwable stop = thrownBy(new DelayedPlayback(live, (MediaPlayer) get(live, "mediaPlayer"), 1));
		assertTrue(stop instanceof android.database.sqlite.SQLiteException);
		assertTrue(stoppedIn(stop, "saveChannelLink"));
	}

	@Test
	public void afterPrepareTheRememberedTrackIsLookedUpForTheChannel() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		// restartPending is true right after the player was prepared and started.
		assertTrue((Boolean) get(a, "restartPending"));
		// two seconds after onPrepared, PlayerMessageHandler asks ProgramStore for the channel's track
		Throwable stop = thrownBy(() -> idle(2000));
		assertTrue(stop instanceof android.database.sqlite.SQLiteException);
		assertTrue(stoppedIn(stop, "getChannelIndex"));
		// The flag is cleared before the track lookup, so it reads false even though the lookup
		// throws.
		assertFalse((Boolean) get(a, "restartPending"));
	}

	// ---- 6. aspect ratio

	@Test
	public void theSizeButtonCyclesTheAspectModeStoresItAndShowsIt() throws Exception {
		ChannelsActivity a = open();
		a.findViewById(R.id.size_button).performClick();
		// The size button steps aspectMode from 0 to 1, stores it where AppUtils.getViewMode reads
		// it, and names the mode in the overlay.
		assertEquals(1, get(a, "aspectMode"));
		assertEquals(1, AppUtils.getViewMode(a));
		assertEquals(a.getString(R.string.surface_fit_horizontal), osd(a));
		for (int i = 2; i <= 8; i++)
			a.ChangeVideoSize(null);
		// Seven more ChangeVideoSize calls go from 1 to 8, the last mode.
		assertEquals(8, get(a, "aspectMode"));
		assertEquals(a.getString(R.string.surface_original), osd(a));
		a.ChangeVideoSize(null);
		// A ninth step wraps to 0, so there are nine modes, numbered 0 to 8.
		assertEquals(0, get(a, "aspectMode"));
		assertEquals(a.getString(R.string.surface_best_fit), osd(a));
	}

	@Test
	public void theAspectDialogChoiceSetsStoresAndShowsThatMode() throws Exception {
		ChannelsActivity a = open();
		playDirectly(a);
		ChannelsActivity.showAspectDialogFor(a);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog lists the same nine modes, and choosing position 2 selects mode 2.
		assertEquals(9, dialog.getListView().getCount());
		dialog.getListView().performItemClick(null, 2, 2);
		// The choice takes effect only after a real-time wait followed by a looper idle, so the
		// sleep comes before idle(0).
		Thread.sleep(400);
		idle(0);
		assertEquals(2, get(a, "aspectMode"));
		assertEquals(2, AppUtils.getViewMode(a));
		assertEquals(a.getString(R.string.surface_fit_vertical), osd(a));
	}

	// ---- 7. player error

	@Test
	public void aPlayerErrorShowsTheDialogWhoseCloseReturnsToTv() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		// onError returns true for MEDIA_ERROR_UNKNOWN, meaning it handled the error, and shows
		// the playback_error dialog.
		assertTrue(a.onError((MediaPlayer) get(a, "mediaPlayer"), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.playback_error), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// setViewState(5673) shows the channel panel; selecting the channel's EPG then stops at
		// the hidden colour of ArchiveAdapter
		Throwable stop = thrownBy(() -> idle(0));
		assertTrue(stop instanceof StringIndexOutOfBoundsException);
		// Closing the dialog returns to TV: the banner is visible, playbackMode is 1 and tvMode is
		// true. These are read after the looper work has thrown.
		assertEquals(View.VISIBLE, ((View) get(a, "bannerLayout")).getVisibility());
		assertEquals(1, get(a, "playbackMode"));
		assertTrue((Boolean) get(a, "tvMode"));
	}

	@Test
	public void aStreamThatCannotBeOpenedShowsTheErrorDialog() throws Exception {
		ChannelsActivity a = open();
		GuideData answer = urlAnswer(LoadStatus.URL, "http://stream/gone");
		// The registered exception makes setDataSource on this URL throw IOException. onDataReady
		// then shows the same error dialog without any player error callback.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://stream/gone"), new java.io.IOException());
		a.onDataReady(answer);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.playback_error), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void otherPlayerErrorCodesShowNoDialog() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		// MEDIA_ERROR_TIMED_OUT makes onError return false. No dialog is shown, and Robolectric
		// clears the record of shown dialogs between tests.
		assertFalse(a.onError((MediaPlayer) get(a, "mediaPlayer"), MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	// ---- 8. volume and mute

	@Test
	public void volumeAndMuteKeysReachTheAudioServiceAskedForUnderAHiddenName() throws Exception {
		ChannelsActivity a = playing(1, LoadStatus.URL);
		// Mute and volume up are both expected to stop in setAudioMute, so both keys reach the
		// same method.
		for (int key : new int[] { KeyEvent.KEYCODE_MUTE, KeyEvent.KEYCODE_VOLUME_UP }) {
			Throwable stop = thrownBy(() -> down(a, key));
			// getSystemService("") is null
			assertTrue(stop instanceof NullPointerException);
			assertEquals("setAudioMute", stop.getStackTrace()[0].getMethodName());
		}
	}
}
