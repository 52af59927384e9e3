/*
 * Tests the programme guide and archive playback through ChannelsActivity. Each test starts from
 * ChannelsScreen.bound() and highlights a channel, which records a ChannelPager before the
 * ProgramStore lookup is expected to throw. Guide answers are fed to onDataReady, and requests are
 * checked with ChannelsScreen.sent(). Some tests call GuideData, ChannelListAdapter or private
 * activity methods directly. All times are Unix seconds; dayStart turns them into the local
 * midnight that the pager uses.
 */
package com.media.FormaTV;

import static com.media.FormaTV.ChannelsScreen.bound;
import static com.media.FormaTV.ChannelsScreen.call;
import static com.media.FormaTV.ChannelsScreen.get;
import static com.media.FormaTV.ChannelsScreen.sent;
import static com.media.FormaTV.ChannelsScreen.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.Program;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 6: the programme guide and the archive, through ChannelsActivity. Every ProgramStore use
 * stops in open(): the database path is built from hidden strings (AppDatabaseHelper:39-45) and
 * names a directory, so SQLite cannot open it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * A day in seconds, the unit the pager and programmes use.
	 */
	private static final long DAY = 86400L;

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * Seconds are turned into milliseconds for Date and back, so the result is the local midnight
	 * at or before the given time.
	 */
	private static long dayStart(long seconds) {
		return AppUtils.getLocalDayStart(new Date(seconds * 1000L)).getTime() / 1000L;
	}

	private static Channel channel(int position, long start) {
		Channel channel = new Channel();
		channel.setPosition(position);
		channel.setStartTime(start);
		return channel;
	}

	private static Program program(long start, long end) {
		Program program = new Program();
		// Program keeps its times as int seconds, so the long values are narrowed here.
		program.setStartTime((int) start);
		program.setEndTime((int) end);
		// A title built from the start time tells the programmes apart.
		program.setTitle("p" + start);
		return program;
	}

	/** Highlights a channel; its guide is first looked up in ProgramStore, which stops. */
	private static ChannelPager highlight(ChannelsActivity activity, Channel channel) {
		try {
			// selectChannel stores the pager before the store lookup throws, so the pager can
			// still be read afterwards.
			activity.selectChannel(channel);
			fail("ProgramStore opened");
		} catch (SQLiteCantOpenDatabaseException e) {
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ProgramStore.open"));
		}
		return (ChannelPager) get(activity, "channelPager");
	}

	/** The server's answer for the page: the programmes are held, the list stops at the adapter. */
	private static void answer(ChannelsActivity activity, Program... programs) {
		GuideData guide = new GuideData();
		// Tagged EPG_NO_DATABASE, the answer is taken as the loaded page.
		guide.setStatus(LoadStatus.EPG_NO_DATABASE);
		guide.getPrograms().addAll(Arrays.asList(programs));
		try {
			activity.onDataReady(guide);
			fail("ArchiveAdapter built");
		} catch (StringIndexOutOfBoundsException e) {
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ArchiveAdapter.<init>"));
		}
		// assertSame shows that the activity keeps this very list rather than a copy.
		assertSame(guide.getPrograms(), get(activity, "programs"));
	}

	@SuppressWarnings("unchecked")
	/**
	 * The guide's next or previous day, as the N and P keys ask for it. The keys themselves don't
	 * get there on this host: RuleMatcher's rule names are hidden (""), so every rule matches N, P
	 * and the media keys, and onKey remaps them to ZOOM_OUT.
	 */
	private static void page(ChannelsActivity activity, boolean next) throws Throwable {
		// The two methods are private, so they are called by reflection.
		call(activity, next ? "loadNextDayEpg" : "loadPreviousDayEpg");
	}

	private static HashMap<Integer, Long> pages(ChannelsActivity activity) {
		// The map is keyed by channel id and holds the day start of the page last shown.
		return ChannelsActivity.getResumePositions(activity);
	}

	@Test
	public void highlightingAChannelOpensItsDayAndTheAnswerFillsTheGuide() {
		ChannelsActivity activity = bound();
		long start = now() - 600;
		ChannelPager page = highlight(activity, channel(7, start));
		// The pager takes the channel's position as its id and the local midnight of the channel's
		// start as its day.
		assertEquals(7, page.getChannelId());
		assertEquals(dayStart(start), page.getStartTime());

		// One programme that started ten minutes ago is enough to show both day buttons.
		answer(activity, program(start, start + 1800));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.next_day).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.prev_day).getVisibility());
	}

	@Test
	public void nextAndPreviousDayPageTheGuide() throws Throwable {
		ChannelsActivity activity = bound();
		// The highlighted channel starts now, so the page opens at today's local midnight.
		long day = highlight(activity, channel(7, now())).getStartTime();

		page(activity, true);
		// Next day stores today + DAY for channel 7 and, with no stored page, asks the server.
		assertEquals(Long.valueOf(day + DAY), pages(activity).get(7));
		assertEquals(LoadStatus.EPG_NO_DATABASE, sent());

		try {
			// Going back to today reads the store first, which throws; the stored day has already
			// moved back.
			page(activity, false);
			fail("ProgramStore opened");
		} catch (SQLiteCantOpenDatabaseException e) {
			// today is looked up in the store first
		}
		assertEquals(Long.valueOf(day), pages(activity).get(7));
	}

	@Test
	public void theGuidePagesAtMostTwoDaysAhead() throws Throwable {
		ChannelsActivity activity = bound();
		long day = highlight(activity, channel(7, now())).getStartTime();
		// Two pages ahead are allowed, ending at day + 2 * DAY.
		page(activity, true);
		page(activity, true);
		assertEquals(Long.valueOf(day + 2 * DAY), pages(activity).get(7));
		// sent() delivers the pending answers first, so clearSent's marker is not overwritten by a
		// late answer.
		sent();
		ChannelsScreen.clearSent();

		try {
			page(activity, true);
			fail("a third day was paged");
		} catch (NullPointerException e) {
			// the epg_next_disabled toast: this host's toast has no view (AppUtils.showStyledToast)
		}
		assertEquals(Long.valueOf(day + 2 * DAY), pages(activity).get(7));
		// The marker survives, so the refused third page sent nothing.
		assertEquals(LoadStatus.LOGIN, sent());
	}

	@Test
	public void aPageOpensOnTheStoredDayOnlyWhileTheGuideIsHidden() {
		ChannelsActivity activity = bound();
		// The stored page is five days back, while the channel started three days ago, so each
		// case below gives a different day.
		long start = now() - 3 * DAY;
		long stored = dayStart(now()) - 5 * DAY;
		pages(activity).put(7, stored);

		activity.findViewById(R.id.channels).setVisibility(View.GONE);
		// With the channel panel GONE, the stored day for channel 7 wins over the channel's start.
		assertEquals(stored, highlight(activity, channel(7, start)).getStartTime());

		activity.findViewById(R.id.channels).setVisibility(View.VISIBLE);
		// With the panel shown, the stored day is ignored and the start's day is used; a start of
		// 0 on channel 8 gives today.
		assertEquals(dayStart(start), highlight(activity, channel(7, start)).getStartTime());
		assertEquals(dayStart(now()), highlight(activity, channel(8, 0)).getStartTime());
	}

	@Test
	public void okOnAPastProgrammeAsksForItsArchiveFromItsStart() {
		ChannelsActivity activity = bound();
		highlight(activity, channel(7, now()));
		// The programme ran from two hours ago to one hour ago, so choosing it asks for the
		// archive.
		Program past = program(now() - 7200, now() - 3600);

		activity.onProgramSelected(past);
		assertEquals(LoadStatus.URL_ARCHIVE, sent());
		// Mode 2 is archive playback, starting at the programme's start time on channel 7.
		assertEquals(2, get(activity, "playbackMode"));
		assertEquals(7, get(activity, "currentChannelId"));
		assertEquals((long) past.getStartTime(), get(activity, "currentEpgTime"));

		ChannelsScreen.clearSent();
		// Deselecting a future programme sends nothing, so the marker stays.
		activity.onProgramDeselected(program(now() + 3600, now() + 7200));
		assertEquals(LoadStatus.LOGIN, sent());
	}

	@Test
	public void plusAndMinusMoveToTheProgrammeThatContainsTheTime() throws Throwable {
		ChannelsActivity activity = bound();
		highlight(activity, channel(7, now()));
		// Programmes: first from s to s+300, second from s+300 to s+1200; choosing first puts the
		// position at s.
		long s = now() - 7200;
		Program first = program(s, s + 300);
		Program second = program(s + 300, s + 1200);
		answer(activity, first, second);
		activity.onProgramSelected(first);

		// +5 minutes and +1 minute move the position to s+360, inside second, so offset and end
		// are taken from second.
		activity.Plus5(null);
		activity.Plus1(null);
		assertEquals(LoadStatus.URL_ARCHIVE, sent());
		assertEquals(second.getStartTime(), get(activity, "channelOffset"));
		assertEquals(second.getEndTime(), get(activity, "durationMs"));
		assertEquals(s + 360, get(activity, "currentEpgTime"));

		// -2 minutes gives s+240, back inside first, so first's start and end return.
		activity.Minus2(null);
		assertEquals(first.getStartTime(), get(activity, "channelOffset"));
		assertEquals(first.getEndTime(), get(activity, "durationMs"));
		assertEquals(s + 240, get(activity, "currentEpgTime"));
	}

	@Test
	public void pastTheOnlyProgrammeTheArchiveStaysOnIt() {
		ChannelsActivity activity = bound();
		highlight(activity, channel(7, now()));
		long s = now() - 7200;
		Program only = program(s, s + 300);
		answer(activity, only);
		activity.onProgramSelected(only);

		// Two +5 steps give s+600, beyond the only programme's end at s+300, yet offset and end
		// stay on it because nothing follows.
		activity.Plus5(null);
		activity.Plus5(null);
		assertEquals(only.getStartTime(), get(activity, "channelOffset"));
		assertEquals(only.getEndTime(), get(activity, "durationMs"));
		assertEquals(s + 600, get(activity, "currentEpgTime"));
	}

	@Test
	public void withNoChannelSelectedTheGuideIsLeftAsItIs() {
		ChannelsActivity activity = bound();
		highlight(activity, channel(7, now()));
		EPGListView guide = (EPGListView) get(activity, "epgList");
		// before the guide list has its adapter, there is no current programme to mark
		activity.selectCurrentProgram();

		// zoom-in in channel mode with no channel selected leaves the selected programme alone
		guide.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList(program(now() - 7200, now() - 3600))));
		// the window is shown and the guide focused by key, out of touch mode, so it keeps a selection
		activity.getWindowManager().addView(activity.getWindow().getDecorView(),
				activity.getWindow().getAttributes());
		shadowOf(Looper.getMainLooper()).idle();
		guide.requestFocusFromTouch();
		guide.setSelection(0);
		set(activity, "playbackMode", 1);
		activity.findViewById(R.id.channels).setVisibility(View.VISIBLE);
		// Zoom-in is not consumed and, as sent() shows, no request goes out.
		assertFalse(activity.onKey(guide, KeyEvent.KEYCODE_ZOOM_IN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN)));
		assertEquals(LoadStatus.LOGIN, sent());
	}

	@Test
	public void theCurrentProgrammesAnswerUpdatesTheVisibleRow() {
		ChannelsActivity activity = bound();
		// The adapter rows need an inflater under the service name it asks for.
		ChannelsScreen.inflaterUnderHiddenName(activity);
		GuideData data = ChannelSelectionCallback.getInstance().getUserData();
		data.getGroups().clear();
		// The guide data that the answer updates holds channel 7 in group 5668.
		data.getGroups().add(FavoritesTest.group(5668, channel(7, 0)));
		// The row is a separate Channel with the same id, so the update must reach it through the
		// list.
		Channel row = channel(7, 0);
		ChannelsListView list = (ChannelsListView) get(activity, "channelList");
		list.setAdapter(new ChannelListAdapter(activity, new ArrayList<>(Arrays.asList(row))));
		// Measuring and laying out the list creates its child rows, which onScroll needs to find
		// the visible channels.
		list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1280, 720);
		activity.onScroll(list, 0, list.getChildCount(), 1);
		// Scrolling asks the server for the current programmes of the visible rows.
		assertEquals(LoadStatus.EPG_CURRENT, sent());

		// GuideData.parseChannelIds reads the answer under hidden keys; the update that it makes
		// for channel 7 is made here with the members that it calls, and the answer carries no error
		long start = now() - 900;
		data.setStatus(LoadStatus.EPG_CURRENT);
		data.setErrorCode("");
		data.getChannelIds().clear();
		// The programme started 900 seconds ago and lasts 3600, so 900 / 3600 gives 25 percent.
		data.updateChannel(7, "news", (int) start, (int) start + 3600, "", 0, 0);
		data.getChannelIds().add(7);
		activity.onDataReady(data);
		// The visible row takes the new start time and shows the progress bar at 25.
		assertEquals(start, row.getStartTime());
		ProgressBar left = list.getChildAt(0).findViewById(R.id.prgTimeLeft);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(25, left.getProgress());
	}

	/**
	 * A guide-search answer as GuideData.parseChannels reads it with its keys hidden (""): the
	 * channel id and the hit list share that key, so the id reads as -1. The archive channel stands
	 * in the group of all channels as a copy, as parseGroups puts it there.
	 */
	@Test
	public void theGuideSearchKeepsTheRecentHitsOfArchiveChannels() throws Exception {
		Channel archive = new Channel();
		archive.setHasArchive(true);
		GuideData guide = new GuideData();
		guide.getGroups().add(FavoritesTest.group(5668, new Channel(archive)));
		long start = now() - 3600;
		// A hit one hour old on an archive channel is kept with its start time.
		guide.parseChannels(new JSONObject("{\"\":[{\"\":[{\"\":\"" + start + "\"}]}]}"));
		assertEquals(1, guide.getChannels().size());
		assertEquals(start, guide.getChannels().get(0).getStartTime());

		// A hit thirty days old is dropped, leaving no channels.
		guide.parseChannels(new JSONObject("{\"\":[{\"\":[{\"\":\"" + (now() - 30 * DAY) + "\"}]}]}"));
		assertEquals(0, guide.getChannels().size());
	}

	@Test
	public void aChannelAskedForWithinTheMinuteKeepsItsRequestTime() {
		GuideData guide = new GuideData();
		ChannelGroup group = new ChannelGroup();
		group.getChannels().add(channel(7, 0));
		group.getChannels().add(channel(8, 0));
		guide.getGroups().add(group);

		// Only channel 7 is in the id list, so it takes the request time and channel 8 keeps 0.
		guide.updateChannelValues(new ArrayList<>(Arrays.asList(7)), 123456L);
		assertEquals(123456L, guide.getChannelValue(7));
		assertEquals(0L, guide.getChannelValue(8));
	}

	@Test
	public void searchInTheGuideStoresTheQueryAndAsksTheServer() {
		ChannelsActivity activity = bound();
		// The query stored from a previous search is the dialog's starting text.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(ChannelsActivity.getSearchKey(), "news").commit();

		activity.updateProgramList(5671);
		// The search dialog is shown after a delay, so 300 ms of looper time is run before reading
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText box = (EditText) dialog.findViewById(R.id.search_text);
		assertEquals("news", box.getText().toString());

		// The surrounding spaces are trimmed, so "sport" is stored and a search request is sent.
		box.setText(" sport ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoadStatus.EPG_SEARCH, sent());
		assertEquals("sport", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(ChannelsActivity.getSearchKey(), null));
	}

	@Test
	public void remindersAndFavouriteProgrammesAreReadFromTheStore() {
		ChannelsActivity activity = bound();
		// Groups 5675 and 5677 both read from the store, which throws; the favourites mode flag is
		// already on by then.
		for (int group : new int[] { 5675, 5677 }) {
			try {
				activity.updateProgramList(group);
				fail("ProgramStore opened");
			} catch (SQLiteCantOpenDatabaseException e) {
				assertTrue(Arrays.toString(e.getStackTrace()).contains("ProgramStore.open"));
			}
		}
		assertTrue(activity.isFavoritesMode());

		// the list that the store's favourite programmes fill: each day starts with a header row,
		// which draws its background
		ChannelsScreen.inflaterUnderHiddenName(activity);
		// No channels and one programme, so position 0 is the day's header row.
		ChannelListAdapter adapter = new ChannelListAdapter(activity, new ArrayList<Channel>());
		adapter.setPrograms(new ArrayList<>(Arrays.asList(program(now(), now() + 600))));
		View header = adapter.getView(0, null, null);
		header.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, 400, header.getMeasuredHeight());
		// The test passes if the header can be measured, laid out and drawn without an exception.
		header.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void removingAFavouriteProgrammeAsksFirstThenRemovesItFromTheStore() throws Throwable {
		ChannelsActivity activity = bound();
		FavoriteProgram info = new FavoriteProgram();
		info.setChannelId(7);
		info.setStartTime(now());
		// the channel options' add/remove of a stored programme comes here once saveReminder
		// refuses it; that call stops earlier, in ProgramStore.open
		call(activity, "confirmDeleteFavorite", info);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.delete_favorite_program_warning_msg), ((TextView) warning
				.findViewById(R.id.delete_favorite_programs_warning_message)).getText().toString());
		((CheckBox) warning.findViewById(R.id.delete_favorite_check_not_show_again)).setChecked(true);
		// Confirming with the box ticked saves the no-warning choice and then posts the removal.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		try {
			// The removal runs on the main looper and is expected to throw when it opens the
			// store.
			shadowOf(Looper.getMainLooper()).idle();
			fail("ProgramStore opened");
		} catch (SQLiteCantOpenDatabaseException e) {
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ProgramStore.open"));
		}
		// The warning preference is already false, so it is written before the store is touched.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ChannelsActivity.getDeleteWarningKey(), true));
	}
}
