/*
 * Drives the video-on-demand flow of ChannelsActivity through its callbacks, with no server. As
 * these tests use them, ChannelsScreen.bound gives a bound activity and sent reads the status of
 * the last request the activity sent. It reads LOGIN when nothing was sent since clearSent, and
 * get reads a private field by name. Replies are GuideData objects built by answer and fed to
 * onDataReady as if the service had answered. Several steps throw under this host, so tests catch
 * the exception, check its stack, and then assert the state already changed.
 */
package com.media.FormaTV;

import static com.media.FormaTV.ChannelsScreen.bound;
import static com.media.FormaTV.ChannelsScreen.get;
import static com.media.FormaTV.ChannelsScreen.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.media.FormaTV.adapter.VideoAdapter;
import com.media.FormaTV.adapter.VodGenreAdapter;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.IndexedLabel;
import com.media.FormaTV.service.Video;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 7: video on demand in ChannelsActivity (playbackMode 3). The answers' JSON keys are
 * hidden, so no genre, film or page count is parsed here: the tests hand the activity answers
 * that hold the project's own Video objects.
 */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

	/**
	 * Only the status and the videos are set. The status decides which VOD step onDataReady treats
	 * the reply as. The videos are appended to the list getVideos returns.
	 */
	private static GuideData answer(LoadStatus status, Video... videos) {
		GuideData guide = new GuideData();
		guide.setStatus(status);
		guide.getVideos().addAll(Arrays.asList(videos));
		return guide;
	}

	/** Opens VOD and shows the grid holding the given videos. */
	private static ChannelsActivity inVod(Video... videos) {
		ChannelsActivity activity = bound();
		// The tests use 5672 to enter VOD; the first test shows it sends VOD_GET_MOVIES_DATA.
		activity.setViewState(5672);
		// Skips the movies-data reply and feeds a genre reply directly, which is enough to fill
		// the grid.
		activity.onDataReady(answer(LoadStatus.VOD_MOVIES_GENRE, videos));
		// The pending request is read and then cleared, so a later sent() reads LOGIN unless the
		// step under test sends something.
		sent();
		ChannelsScreen.clearSent();
		return activity;
	}

	private static void clickGenre(ChannelsActivity activity, int genre) {
		VODGroupsListView genres = (VODGroupsListView) activity.findViewById(R.id.vod_genres);
		// A one-item adapter puts the wanted genre id at position 0, which is the position the
		// click below picks.
		genres.setAdapter(new VodGenreAdapter(activity, new ArrayList<>(Arrays.asList(new IndexedLabel(genre, "g")))));
		activity.onItemClick(genres, null, 0, 0);
	}

	private static void clickGridItem(ChannelsActivity activity, int position) {
		// Positions count from the grid's first item, which here holds exactly the videos given to
		// inVod.
		activity.onItemClick((GridView) activity.findViewById(R.id.vod_grid), null, position, 0);
	}

	private static int page(ChannelsActivity activity) {
		// The current VOD page lives in the epgDay field; the cast fails if it ever holds
		// something other than an Integer.
		return (Integer) get(activity, "epgDay");
	}

	@Test
	public void choosingVodAsksForTheMoviesDataThenTheFirstGenreAndShowsTheGrid() {
		ChannelsActivity activity = bound();
		activity.setViewState(5672);
		assertEquals(LoadStatus.VOD_GET_MOVIES_DATA, sent());
		assertEquals(3, get(activity, "playbackMode"));

		activity.onDataReady(answer(LoadStatus.VOD_GET_MOVIES_DATA));
		assertEquals(LoadStatus.VOD_MOVIES_GENRE, sent());

		Video film = new Video();
		activity.onDataReady(answer(LoadStatus.VOD_MOVIES_GENRE, film));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vod_main).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vod_grid).getVisibility());
		assertTrue(((VODGroupsListView) activity.findViewById(R.id.vod_genres)).getAdapter() instanceof VodGenreAdapter);
		VideoAdapter grid = (VideoAdapter) ((GridView) activity.findViewById(R.id.vod_grid)).getAdapter();
		// The grid shows the reply's own Video objects, so this checks identity, not equality.
		assertSame(film, grid.getItem(0));
	}

	@Test
	public void aGenreClickAsksForItsFirstPageAndThePageMarkersStopAtTheEnds() {
		Video previous = new Video();
		// The grid is built as the previous-page marker at position 0 and the next-page marker at
		// position 1.
		previous.markPreviousPage();
		Video next = new Video();
		next.markNextPage();
		ChannelsActivity activity = inVod(previous, next);

		clickGenre(activity, 12);
		assertEquals(LoadStatus.VOD_MOVIES_GENRE, sent());
		assertEquals(12, get(activity, "channelId"));
		// A genre click restarts paging at page 1.
		assertEquals(1, page(activity));

		// One page (the page count is parsed under hidden keys): both markers meet a limit and
		// show its toast, which this host cannot style (AppUtils.showStyledToast).
		ChannelsScreen.clearSent();
		for (int marker = 0; marker < 2; marker++) {
			try {
				clickGridItem(activity, marker);
				fail("a page was turned");
			} catch (NullPointerException e) {
				// Reaching showStyledToast shows the click stopped at a page limit instead of
				// turning the page.
				assertTrue(Arrays.toString(e.getStackTrace()).contains("showStyledToast"));
			}
		}
		assertEquals(1, page(activity));
		// LOGIN means nothing was sent after clearSent, so neither marker asked for a page.
		assertEquals(LoadStatus.LOGIN, sent());
	}

	@Test
	public void theSearchGenreOffersTheLastQueryAndAsksForItsFirstPage() {
		ChannelsActivity activity = inVod();
		AppUtils.setLastSearchQuery(activity, "comedy");

		clickGenre(activity, 6003);
		// The search dialog is only there after 300 ms of posted main-looper work has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText box = (EditText) dialog.findViewById(R.id.search_text);
		assertEquals("comedy", box.getText().toString());
		// Opening the search dialog sends no request.
		assertEquals(LoadStatus.LOGIN, sent());

		// The surrounding spaces check that the query is trimmed both where it is stored and where
		// it is sent.
		box.setText(" drama ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoadStatus.VOD_MOVIES_GENRE, sent());
		assertEquals("drama", AppUtils.getLastSearchQuery(activity));
		assertEquals(6003, get(activity, "channelId"));
		assertEquals(1, page(activity));
	}

	@Test
	public void aMoviesSearchOutsideTheSearchGenreNeedsAGenre() {
		bound();
		ChannelSelectionCallback service = ChannelSelectionCallback.getInstance();
		// Genre 2 with -1 as the second argument sends nothing.
		service.requestMoviesSearch(2, -1, "x");
		assertEquals(LoadStatus.LOGIN, sent());
		// The same search with 12 as the second argument does send.
		service.requestMoviesSearch(2, 12, "x");
		assertEquals(LoadStatus.VOD_MOVIES_GENRE, sent());
		// Clearing the request here ensures the next assert sees a new send rather than the one
		// just made.
		ChannelsScreen.clearSent();
		// With 6003 as the first argument, -1 is accepted and the request is sent.
		service.requestMoviesSearch(6003, -1, "x");
		assertEquals(LoadStatus.VOD_MOVIES_GENRE, sent());
	}

	@Test
	public void aGridItemOpensTheDetailsDialogRefreshedForEachVideo() {
		Video first = new Video();
		Video second = new Video();
		ChannelsActivity activity = inVod(first, second);

		for (int position = 0; position < 2; position++) {
			try {
				clickGridItem(activity, position);
				fail("the details dialog was built");
			} catch (NullPointerException e) {
				// VideoDetailsDialog.onCreate: the layout inflater is asked for under ""
				assertTrue(Arrays.toString(e.getStackTrace()).contains("VideoDetailsDialog.onCreate"));
			}
		}
		// currentVideo follows every click even though each dialog build throws.
		assertSame(second, get(activity, "currentVideo"));
		VideoDetailsDialog dialog = (VideoDetailsDialog) get(activity, "videoDialog");
		// The same dialog object is reused across clicks and keeps the first video until it is
		// prepared again.
		assertSame(first, dialog.getVideo());
		// The platform prepares a managed dialog before every show; this host's showDialog does it
		// only when it creates the dialog, so the second show's preparation is called here.
		activity.onPrepareDialog(3, dialog);
		assertSame(second, dialog.getVideo());
	}

	@Test
	public void choosingAFileClosesTheDialogAndAsksForTheFilm() {
		Video film = new Video();
		ChannelsActivity activity = inVod(film);
		try {
			clickGridItem(activity, 0);
		} catch (NullPointerException e) {
			// VideoDetailsDialog.onCreate stops at the hidden inflater name
		}
		VideoDetailsDialog dialog = (VideoDetailsDialog) get(activity, "videoDialog");
		// The test sets pending before cancel, and the assert below relies on it for cancelling to
		// ask for the film URL.
		dialog.pending = true;
		dialog.cancel();
		assertEquals(LoadStatus.VOD_FILM_URL, sent());

		ChannelsScreen.clearSent();
		View prompt = activity.getLayoutInflater().inflate(R.layout.protected_channel, null);
		((EditText) prompt.findViewById(R.id.password)).setText(" 1234 ");
		// The listener fills this buffer with the trimmed code typed into the password field, as
		// the assert below checks.
		StringBuffer code = new StringBuffer();
		new ParentalCodeClickListener(new ParentalCodePrompt(activity), prompt, code, film)
				.onClick(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1234", code.toString());
		assertEquals(LoadStatus.VOD_FILM_URL, sent());
	}

	@Test
	public void leftOnTheGenresGoesBackToTv() {
		ChannelsActivity activity = inVod(new Video());
		try {
			activity.onVodGroupsLeftKey();
			fail("the guide list was built");
		} catch (StringIndexOutOfBoundsException e) {
			// the shown overlay selects a channel, whose guide list is a new ArchiveAdapter
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ArchiveAdapter.<init>"));
		}
		// The guide list throws only after the switch back has happened: playbackMode is 1, both
		// VOD views are gone and the channel list is visible.
		assertEquals(1, get(activity, "playbackMode"));
		assertEquals(View.GONE, activity.findViewById(R.id.vod_main).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.vod_grid).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.channels).getVisibility());
	}
}
