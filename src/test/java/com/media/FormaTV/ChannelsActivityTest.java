/*
 * Exercises ChannelsActivity after an onCreate that must throw partway through, so each test
 * checks both what the screen already did and the exact place where it first stops. openController
 * builds the activity with an empty intent, requires create() to fail inside ArchiveAdapter's
 * constructor, and hands back the controller. assertPassesThrough is how every test pins a failure
 * to a class and method. The tests cover window and button setup, lifecycle calls, the group
 * switch, the menu dialog, the channel-list answer, spinner choices, the VOD left key and the
 * number watcher.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.media.FormaTV.adapter.GroupSpinnerAdapter;
import com.media.FormaTV.service.ChannelGroup;

import com.media.FormaTV.service.GuideData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The channels screen as it runs with the hidden strings empty. onCreate stops at
 * ChannelsActivity:4753 (new ArchiveAdapter parses the hidden colour "" at ArchiveAdapter:106),
 * so what it binds after that line (channelManager, channelList, bannerLayout, the player...)
 * stays unbound and each job below stops where it first needs one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

	/** Opens the screen as LoginActivity does after a login: an intent without extras. */
	static ChannelsActivity openAfterLogin() {
		return openController().get();
	}

	static ActivityController<ChannelsActivity> openController() {
		ActivityController<ChannelsActivity> controller =
				Robolectric.buildActivity(ChannelsActivity.class, new Intent());
		// fail throws AssertionError, which the catch below does not take, so a create() that
		// succeeds fails the caller.
		try {
			controller.create();
			fail("onCreate ran past the hidden colour of ArchiveAdapter");
		} catch (StringIndexOutOfBoundsException e) {
			// Both frames are required, so the exception must come from the adapter's constructor
			// while onCreate was running it.
			assertPassesThrough(e, "com.media.FormaTV.adapter.ArchiveAdapter", "<init>");
			assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "onCreate");
		}
		// The controller is returned even though create() threw, so callers get an activity with
		// only part of its state set.
		return controller;
	}

	/** The exception (or one of its causes) was thrown through cls.method. */
	static void assertPassesThrough(Throwable e, String cls, String method) {
		// Walks the exception and each getCause() in turn, matching any frame and not just the top
		// one; a null e skips the loop and fails.
		for (Throwable t = e; t != null; t = t.getCause())
			for (StackTraceElement el : t.getStackTrace())
				if (el.getClassName().equals(cls) && el.getMethodName().equals(method))
					return;
		// The original exception is attached as the cause, so the report shows where it really
		// stopped.
		throw new AssertionError("expected a stop in " + cls + "." + method, e);
	}

	@Test
	public void opensWithItsScreenButtonsWiredBeforeTheEpgAdapterStop() {
		ChannelsActivity activity = openAfterLogin();
		// onCreate has already made the window fullscreen and wired these five buttons before its
		// stop.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : new int[] { R.id.menu_image, R.id.ok_image, R.id.categories_image, R.id.prev_day, R.id.next_day })
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		assertTrue(activity.findViewById(R.id.vod_grid).getOnFocusChangeListener() instanceof FocusLossListener);
	}

	@Test
	public void pauseSaveAndDestroyRunOnTheHandlersTheConstructorBuilds() {
		ChannelsActivity activity = openAfterLogin();
		activity.onPause();
		Bundle state = new Bundle();
		// The screen saves its own entry next to the framework's view hierarchy state.
		activity.onSaveInstanceState(state);
		// the screen's own value (its key is hidden) and the framework's view state
		assertTrue(state.containsKey(""));
		assertTrue(state.containsKey("android:viewHierarchyState"));
		// onDestroy must finish without throwing, even with the state left unset by the early
		// stop.
		activity.onDestroy();
	}

	@Test
	public void aPendingSwitchWithTheOverlayOnAndOneGroupTakesThatGroup() {
		ChannelsActivity activity = openAfterLogin();
		// the overlay and the notifications settings and the stored group share the hidden key ""
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("", true).commit();
		ChannelsActivity.setChannelSwitchInProgress(activity, true);
		GuideData guide = new GuideData();
		guide.getGroups().add(FavoritesTest.group(5668));
		// getInt over a boolean preference throws ClassCastException, which shows how far
		// updateChannelList got.
		try {
			activity.updateChannelList(guide);
			fail("the stored group was read as a number");
		} catch (ClassCastException e) {
			// past the overlay choice, the first group goes on to the stored group's lookup
			assertPassesThrough(e, "com.media.FormaTV.AppUtils", "getSelectedChannelId");
		}
	}

	@Test
	public void menuButtonOpensTheMenuDialogAsFarAsItsInflater() throws InterruptedException {
		ChannelsActivity activity = openAfterLogin();
		try {
			// The click reaches MenuDialog.onCreate through showSelectDialog and stops there with
			// a NullPointerException.
			activity.findViewById(R.id.menu_image).performClick();
			fail("MenuDialog got a layout inflater under the hidden service name");
		} catch (NullPointerException e) {
			assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "showSelectDialog");
			assertPassesThrough(e, "com.media.FormaTV.MenuDialog", "onCreate");
		}
		// The dialog's focus poster (MenuFocusPoster) posts from its own thread; its SettingsButtonFocusRunnable
		// lands here and stops on the settings button that the inflater stop left unbound.
		NullPointerException landed = null;
		// Polls up to 100 times, 20 ms apart, so about two seconds, for the other thread's post to
		// arrive; if none lands, landed stays null and the check below fails.
		for (int i = 0; i < 100 && landed == null; i++) {
			Thread.sleep(20);
			try {
				// idle() runs what has been posted so far and rethrows the runnable's exception
				// here.
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			} catch (NullPointerException e) {
				landed = e;
			}
		}
		assertPassesThrough(landed, "com.media.FormaTV.SettingsButtonFocusRunnable", "run");
	}

	@Test
	public void channelListAnswerGoesToTheChannelListFill() {
		ChannelsActivity activity = openAfterLogin();
		GuideData guide = new GuideData();
		guide.setErrorCode("");
		// With status CHANNEL_LIST_FIRST_TIME, the top frame of the NPE from onDataReady must be
		// prepareChannelList.
		guide.setStatus(LoadStatus.CHANNEL_LIST_FIRST_TIME);
		try {
			activity.onDataReady(guide);
			fail("the channel list was filled without the channel manager that onCreate binds");
		} catch (NullPointerException e) {
			assertEquals("prepareChannelList", e.getStackTrace()[0].getMethodName());
		}
	}

	@Test
	public void spinnerGroupChoiceStoresTheChosenGroupButNotTheProgrammeGroups() {
		ChannelsActivity activity = openAfterLogin();
		ArrayList<ChannelGroup> groups = new ArrayList<ChannelGroup>();
		// Orders for spinner positions 0, 1 and 2.
		for (int order : new int[] { 5668, 5677, 7 }) {
			ChannelGroup group = new ChannelGroup();
			group.setOrder(order);
			groups.add(group);
		}
		Spinner spinner = (Spinner) activity.findViewById(R.id.groups_spinner);
		spinner.setAdapter(new GroupSpinnerAdapter(activity, groups));
		ChannelSpinnerListener listener = new ChannelSpinnerListener(activity, activity, null);
		choose(listener, spinner, 1);
		// The group is stored before setViewState stops: position 1 (order 5677) stores -1, and
		// position 2 (order 7) stores its order.
		assertEquals(-1, AppUtils.getSelectedChannelId(activity));
		choose(listener, spinner, 2);
		assertEquals(7, AppUtils.getSelectedChannelId(activity));
	}

	@Test
	public void leftFromTheVodGenresGoesBackToTvAndChoosingTheVodGroupLeavesIt() {
		ChannelsActivity activity = openAfterLogin();
		View vodPanel = activity.findViewById(R.id.vod_main);
		View vodGrid = activity.findViewById(R.id.vod_grid);
		vodPanel.setVisibility(View.VISIBLE);
		vodGrid.setVisibility(View.VISIBLE);
		try {
			activity.onVodGroupsLeftKey();
			fail("the channel panel was shown without its binding in onCreate");
		} catch (NullPointerException e) {
			assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "showOverlay");
		}
		// onVodGroupsLeftKey must already have hidden both VOD views and set playbackMode to 1
		// before showOverlay stops it.
		assertEquals(View.GONE, vodPanel.getVisibility());
		assertEquals(View.GONE, vodGrid.getVisibility());
		assertEquals(1, activity.playbackMode);

		ArrayList<ChannelGroup> groups = new ArrayList<ChannelGroup>();
		ChannelGroup vod = new ChannelGroup();
		vod.setOrder(5672);
		groups.add(vod);
		Spinner spinner = (Spinner) activity.findViewById(R.id.groups_spinner);
		spinner.setAdapter(new GroupSpinnerAdapter(activity, groups));
		choose(new ChannelSpinnerListener(activity, activity, null), spinner, 0);
		// Choosing the group of order 5672 sets playbackMode to 3 before setViewState stops.
		assertEquals(3, activity.playbackMode);
	}

	/** The choice goes on to setViewState, which stops at the unbound channel manager. */
	private static void choose(ChannelSpinnerListener listener, Spinner spinner, int position) {
		try {
			// The position doubles as the id, and the view argument is null.
			listener.onItemSelected(spinner, null, position, position);
			fail("the group was shown without the channel manager that onCreate binds");
		} catch (NullPointerException e) {
			assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "setViewState");
		}
	}

	@Test
	public void channelNumberWatcherNamesNoChannelForAnEntryThatIsNoNumber() {
		ChannelsActivity activity = openAfterLogin();
		TextView name = new TextView(activity);
		EditText number = new EditText(activity);
		number.addTextChangedListener(new ChannelSearchWatcher(activity, name, number));
		// "x" is not a number, so the name view shows channel_not_found.
		number.setText("x");
		assertEquals(activity.getString(R.string.channel_not_found), name.getText().toString());
	}
}
