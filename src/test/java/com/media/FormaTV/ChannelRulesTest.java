/*
 * Unit checks of the channel screen's building blocks: ChannelComparator's direction by group
 * index, the service's name comparator, GuideData's number lookup, RuleMatcher's default keys and
 * ChannelNumberKeyListener's bounded stepping. The tests that need a screen open it as
 * ChannelsActivityTest does; its early onCreate stop still leaves enough in place for these
 * pieces.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.RuleMatcher;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the channel screen's jobs rest on (issue 4): sort, number lookup, key rules. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {

	/**
	 * Builds a bare Channel whose position is the given id and whose display name is name.
	 */
	private static Channel channel(int id, String name) {
		Channel channel = new Channel();
		channel.setPosition(id);
		channel.setDisplayName(name);
		return channel;
	}

	private static ArrayList<String> names(ArrayList<Channel> channels) {
		ArrayList<String> names = new ArrayList<String>();
		for (Channel channel : channels)
			names.add(channel.getDisplayName());
		return names;
	}

	@Test
	public void sortOrderOneIsAscendingByNameAndAnyOtherDescending() {
		ChannelsActivity activity = ChannelsActivityTest.openAfterLogin();
		ArrayList<Channel> channels = new ArrayList<Channel>(
				Arrays.asList(channel(1, "b"), channel(2, "c"), channel(3, "a")));
		// Index 1 sorts b, c, a into a, b, c; index 2 reverses the same list.
		activity.setGroupIndex(1);
		Collections.sort(channels, new ChannelComparator(activity));
		assertEquals(Arrays.asList("a", "b", "c"), names(channels));
		activity.setGroupIndex(2);
		Collections.sort(channels, new ChannelComparator(activity));
		assertEquals(Arrays.asList("c", "b", "a"), names(channels));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theServiceNameComparatorSortsByNameIgnoringCase() throws Exception {
		// package-private in the service package, where nothing sorts with it yet
		Constructor<?> byName = Class.forName("com.media.FormaTV.service.ChannelNameComparator")
				.getDeclaredConstructor();
		// The class and its constructor are not public, so the test reaches them by reflection.
		byName.setAccessible(true);
		ArrayList<Channel> channels = new ArrayList<Channel>(
				Arrays.asList(channel(1, "c"), channel(2, "B"), channel(3, "a")));
		Collections.sort(channels, (Comparator<Channel>) byName.newInstance());
		// Case is ignored: B lands between a and c, where plain String order would put it first.
		assertEquals(Arrays.asList("a", "B", "c"), names(channels));
	}

	@Test
	public void channelNumberCountsFromOneInTheAllChannelsGroup() {
		GuideData guide = new GuideData();
		ChannelGroup other = new ChannelGroup();
		other.setOrder(7);
		other.getChannels().add(channel(70, "x"));
		ChannelGroup all = new ChannelGroup();
		all.setOrder(5668);
		Channel first = channel(10, "a");
		Channel second = channel(20, "b");
		all.getChannels().add(first);
		all.getChannels().add(second);
		guide.getGroups().add(other);
		guide.getGroups().add(all);
		// Numbers count from 1 within the group of order 5668 only; the channel in the order 7
		// group gets no number, and 0 or one past the end give null.
		assertSame(first, guide.getChannelByNumber(1));
		assertSame(second, guide.getChannelByNumber(2));
		assertNull(guide.getChannelByNumber(0));
		assertNull(guide.getChannelByNumber(3));
	}

	@Test
	public void defaultKeyRulesTakeTheMediaKeysAndLeaveTheDpad() {
		RuleMatcher rules = new RuleMatcher();
		assertTrue(rules.matchesPrevious(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertTrue(rules.matchesNext(KeyEvent.KEYCODE_MEDIA_NEXT));
		// Neither key matches any of the four rules.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER }) {
			assertFalse(rules.matchesPrevious(key));
			assertFalse(rules.matchesNext(key));
			assertFalse(rules.matchesPageUp(key));
			assertFalse(rules.matchesPageDown(key));
		}
	}

	@Test
	public void leftAndRightStepTheChannelNumberBetweenOneAnd999() {
		ChannelsActivity activity = ChannelsActivityTest.openAfterLogin();
		EditText number = new EditText(activity);
		ChannelNumberKeyListener keys = new ChannelNumberKeyListener(activity, number, null);
		// Each step is start text, key and expected text: right adds one, left subtracts one, and
		// 1 and 999 are the bounds that do not move.
		String[][] steps = { { "5", "R", "6" }, { "5", "L", "4" }, { "1", "L", "1" }, { "999", "R", "999" } };
		for (String[] step : steps) {
			number.setText(step[0]);
			int key = step[1].equals("R") ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			// onKey returns false for each of these key-up events, leaving them to other handlers.
			assertFalse(keys.onKey(number, key, new KeyEvent(KeyEvent.ACTION_UP, key)));
			assertEquals(step[2], number.getText().toString());
		}
	}
}
