/*
 * Tests adding and removing favourite channels and the id list that FavoritesManager keeps. A
 * row's favourite button is inflated from the real row layout, so its click reaches the activity,
 * and each change is expected to stop with an exception when the list is sent on. The tests then
 * check the state that was written before the send. FavoritesManager and the tagging of channels
 * across groups are also tested on their own. Because FavoritesManager is a singleton, an @After
 * step replaces its list so ids do not carry over between tests.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelGroup;
import com.media.FormaTV.service.GuideData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Favourite channels (issue 8). The row's favourite button calls ChannelsActivity.FavoriteAddRemove
 * through its android:onClick; the screen is opened as far as onCreate runs (ChannelsActivity:4753),
 * so each change stops when it sends the favourites list through the channel manager that onCreate
 * binds past that line.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@After
	public void clearFavorites() {
		// Clears the shared list that every test here may change.
		FavoritesManager.getInstance().parseIds("");
	}

	private static FavoriteButton rowButton(ChannelsActivity activity, Channel channel) {
		// Inflating the real row layout keeps the button's android:onClick wiring to the activity.
		FavoriteButton button = (FavoriteButton) activity.getLayoutInflater()
				.inflate(R.layout.channel_list_item, null).findViewById(R.id.favorite);
		button.setChannel(channel);
		return button;
	}

	/** A click runs up to the favourites update that it sends through the unbound manager. */
	private static void clickUntilTheUpdateIsSent(FavoriteButton button) {
		try {
			// Expected to throw IllegalStateException by way of FavoriteAddRemove; fail marks a
			// click that returns normally.
			button.performClick();
			fail("the favourites list was sent without the channel manager that onCreate binds");
		} catch (IllegalStateException e) {
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ChannelsActivity", "FavoriteAddRemove");
		}
	}

	@Test
	public void favoriteButtonAddsTheChannelAndMarksIt() {
		ChannelsActivity activity = ChannelsActivityTest.openAfterLogin();
		Channel channel = new Channel();
		// The channel's position is the id that FavoritesManager records.
		channel.setPosition(41);
		clickUntilTheUpdateIsSent(rowButton(activity, channel));
		// The id and the channel flag are both set before the send throws.
		assertTrue(FavoritesManager.getInstance().containsId(41));
		assertTrue(channel.isFavorite());
	}

	@Test
	public void removingAsksUntilDontShowAgainIsTickedThenRemovesWithoutAsking() {
		ChannelsActivity activity = ChannelsActivityTest.openAfterLogin();
		Channel channel = new Channel();
		channel.setPosition(42);
		// Marking the channel in both places makes the click take the remove path, which asks
		// first.
		channel.setFavorite(true);
		FavoritesManager.getInstance().addId(42);
		FavoriteButton button = rowButton(activity, channel);

		button.performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(warning);
		((CheckBox) warning.findViewById(R.id.delete_favorite_check_not_show_again)).setChecked(true);
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		try {
			// The positive button's work runs on the main looper and is expected to throw by way
			// of ToggleSettingClickListener.onClick.
			shadowOf(Looper.getMainLooper()).idle();
			fail("the favourite was removed without the channel manager that onCreate binds");
		} catch (NullPointerException e) {
			ChannelsActivityTest.assertPassesThrough(e, "com.media.FormaTV.ToggleSettingClickListener", "onClick");
		}

		clickUntilTheUpdateIsSent(button);
		// No new dialog was shown: the latest is still the first warning, so the second click
		// removed without asking.
		assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(FavoritesManager.getInstance().containsId(42));
		assertFalse(channel.isFavorite());
	}

	@Test
	public void favoritesManagerKeepsEachIdOnceInItsList() {
		FavoritesManager favorites = FavoritesManager.getInstance();
		favorites.addId(3);
		favorites.addId(8);
		// The repeated 3 is ignored and insertion order is kept, giving "3,8".
		favorites.addId(3);
		assertEquals("3,8", favorites.toIdString());
		favorites.removeId(3);
		assertEquals("8", favorites.toIdString());
		// Parsing replaces the list and drops the entry that is not a number, so "5,x,6" gives
		// "5,6".
		favorites.parseIds("5,x,6");
		assertEquals("5,6", favorites.toIdString());
	}

	@Test
	public void markReachesTheChannelsGroupCopiesExceptInGroup5671() {
		GuideData guide = new GuideData();
		Channel original = new Channel();
		original.setPosition(5);
		Channel other = new Channel();
		other.setPosition(6);
		// The copy constructor gives separate objects with the same position, as group lists hold
		// them.
		Channel inAll = new Channel(original);
		Channel inRecent = new Channel(original);
		guide.getGroups().add(group(7, original, other));
		guide.getGroups().add(group(5668, inAll));
		guide.getGroups().add(group(5671, inRecent));
		// Marking position 5 sets the original and its copy in group 5668, leaves the copy in
		// group 5671 unset, and never touches position 6.
		guide.updateGroupChannelFlag(5, true);
		assertTrue(original.isFavorite());
		assertTrue(inAll.isFavorite());
		assertFalse(inRecent.isFavorite());
		assertFalse(other.isFavorite());
	}

	/**
	 * Also used by GuideTest to build the groups that GuideData searches.
	 */
	static ChannelGroup group(int order, Channel... channels) {
		ChannelGroup group = new ChannelGroup();
		group.setOrder(order);
		for (Channel channel : channels)
			group.getChannels().add(channel);
		return group;
	}
}
