/*
 * Drives the channel and group lists of ChannelsActivity with remote-control keys under
 * Robolectric, on an activity whose onCreate is expected to throw part way. listOfThree gives the
 * channel list three channels and focuses it outside touch mode, and press feeds key-down events
 * straight to onKeyDown. Each test then reads the selection, the visibility of a panel, or the
 * stack of the exception it expects. The groups test sets private activity fields through
 * ChannelsScreen.set before any key is pressed, because the OK and Right handlers read them.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Instrumentation;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.FormaTV.adapter.ChannelListAdapter;
import com.media.FormaTV.adapter.GroupListAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.ChannelSelectionCallback;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving along the channel list (issue 4, job 4). The screen is opened as far as onCreate runs;
 * the channel panel that onCreate binds past its stop (ChannelsActivity:4756, R.id.channels) is
 * bound here to the layout's own view, because the list asks the activity whether it is shown. The
 * window is made visible and left out of touch mode, as on a TV driven by a remote.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsListViewTest {

	private static ChannelsListView listOfThree(ChannelsActivity activity) {
		activity.bannerLayout = (RelativeLayout) activity.findViewById(R.id.channels);
		ArrayList<Channel> channels = new ArrayList<Channel>();
		// Positions 1 to 3 become adapter indexes 0 to 2, which the wrap-around checks use.
		for (int i = 1; i <= 3; i++) {
			Channel channel = new Channel();
			channel.setPosition(i);
			channels.add(channel);
		}
		ChannelsListView list = (ChannelsListView) activity.findViewById(R.id.channels_list);
		list.setAdapter(new ChannelListAdapter(activity, channels));
		// a remote is used, not a touch screen
		new Instrumentation().setInTouchMode(false);
		// Fails at setup if the list cannot take focus, rather than later at a selection check
		// that needs focus to mean anything.
		assertTrue(list.requestFocus());
		return list;
	}

	private static boolean press(ChannelsListView list, int keyCode) {
		// Calls onKeyDown directly, skipping window dispatch; the result says whether the list
		// used the key.
		return list.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void upAndDownWrapAroundTheEndsOfTheList() {
		ChannelsListView list = listOfThree(ChannelsActivityTest.openController().visible().get());
		// With three rows, Up from index 0 wraps to the last index, 2, and Down from 2 wraps back
		// to 0.
		list.setSelection(0);
		assertTrue(press(list, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(2, list.getSelectedItemPosition());
		assertTrue(press(list, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(0, list.getSelectedItemPosition());
	}

	@Test
	public void theHighlightedChannelAsksForItsGuidePageAfterThePause() {
		ChannelsListView list = listOfThree(ChannelsActivityTest.openController().visible().get());
		list.setSelection(1);
		try {
			// handleMessage runs synchronously, so no looper is involved and the exception
			// surfaces here; what = 1 is the message the handler is given.
			new ChannelSelectHandler(list).handleMessage(Message.obtain(null, 1));
			fail("the guide page was read from a store whose SQL is hidden");
		} catch (RuntimeException e) {
			// The stack must pass through showProgramInfo and then loadPrograms, which ties the
			// highlighted row to the guide-page load.
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "showProgramInfo");
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "loadPrograms");
			// the store's database path is built from a hidden name (AppDatabaseHelper:39)
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ProgramStore", "open");
		}
	}

	@Test
	public void okOnTheGroupsSideListShowsThatGroupsChannelsAndRightGoesBack() {
		ChannelsActivity activity = ChannelsActivityTest.openController().visible().get();
		GroupsListView groups = (GroupsListView) activity.findViewById(R.id.groups_list);
		// These four private fields are read by the groups list's OK and Right handling, so each
		// must be set before a key is pressed.
		ChannelsScreen.set(activity, "groupList", groups);
		ChannelsScreen.set(activity, "channelsLayout", activity.findViewById(R.id.epg_right));
		ChannelsScreen.set(activity, "channelManager", ChannelSelectionCallback.getInstance());
		ChannelsScreen.set(activity, "tvMode", true);
		ArrayList<ChannelGroup> list = new ArrayList<ChannelGroup>();
		ChannelGroup group = new ChannelGroup();
		// Order 7 is the value later expected in currentGroupOrder.
		group.setOrder(7);
		list.add(group);
		groups.setAdapter(new GroupListAdapter(activity, list));
		groups.setVisibility(View.VISIBLE);
		new Instrumentation().setInTouchMode(false);
		assertTrue(groups.requestFocus());
		groups.setSelection(0);

		try {
			// OK is expected to throw a ClassCastException inside updateProgramList, after the
			// group has been chosen and the list hidden.
			groups.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
			fail("the group's list was loaded past the hidden preference key");
		} catch (ClassCastException e) {
			// the group id is stored under the hidden key "", where the last load time is then read
			// as a long (AppUtils.getLastSyncTime)
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "updateProgramList");
		}
		// Both checks prove that the group order was stored and the list hidden before the
		// exception.
		assertEquals(7, activity.currentGroupOrder);
		assertEquals(View.GONE, groups.getVisibility());

		// OK left the list GONE, so it is shown and focused again before Right is pressed.
		groups.setVisibility(View.VISIBLE);
		assertTrue(groups.requestFocus());
		// Right is consumed, hides the groups list and shows the epg_right panel.
		assertTrue(groups.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertEquals(View.GONE, groups.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_right).getVisibility());
	}
}
