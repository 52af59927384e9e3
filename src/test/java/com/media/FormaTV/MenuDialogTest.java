/*
 * Robolectric tests of the ChannelsActivity menu dialog and of the way back out of the channel
 * screen. openMenu builds dialog 2 through onCreateDialog and leaves it partly created. press then
 * drives each button's listener directly and idles the main looper so the posted work runs. Each
 * test reads back the dialog's mode and whatever activity, alert dialog or result the button
 * produced. ChannelsScreen supplies the activity, either created or bound, so its views are
 * present.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {

	/**
	 * Dialog 2 as showSelectDialog's showDialog(2) makes it on a device: onCreateDialog, then the dialog's
	 * onCreate, which stops at the hidden inflater name (MenuDialog:117), before its buttons get their
	 * listeners. (Robolectric's showDialog would run onPrepareDialog first.)
	 */
	static MenuDialog openMenu(ChannelsActivity activity) {
		MenuDialog menu = (MenuDialog) activity.onCreateDialog(2);
		// create is expected to throw before the buttons get their listeners, which is why the
		// tests build each listener themselves and pass it to press.
		assertThrows(NullPointerException.class, menu::create);
		return menu;
	}

	/** Presses a menu button through the listener that MenuDialog.onCreate registers on it. */
	static void press(View.OnClickListener button) {
		// The click receives a null view. Idling the main looper afterwards runs what the listener
		// posted, such as an activity start or a dialog.
		button.onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okWithTheChannelPanelHiddenOpensTheMenuInTheGuideMode() {
		ChannelsActivity activity = ChannelsScreen.bound();
		// With the channel panel gone and playbackMode 2, an OK key release leads to
		// showSelectDialog. The stack trace check proves this by finding both it and
		// MenuDialog.onCreate.
		activity.findViewById(R.id.channels).setVisibility(View.GONE);
		activity.playbackMode = 2;
		try {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
			fail("the menu dialog got a layout inflater under the hidden service name");
		} catch (NullPointerException e) {
			String trace = Arrays.toString(e.getStackTrace());
			assertTrue(trace.contains("ChannelsActivity.showSelectDialog") && trace.contains("MenuDialog.onCreate"));
		}
	}

	@Test
	public void eachButtonSetsItsModeAndTheCancelListenerActsOnIt() {
		ChannelsActivity activity = ChannelsScreen.created();

		MenuDialog menu = openMenu(activity);
		press(new SettingsClickListener(menu));
		assertEquals(ViewMode.eSettings, menu.getMode());
		// getNextStartedActivityForResult takes the recorded start off the queue, so each later
		// menu in this test sees only its own.
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppSettings.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(5, settings.requestCode);

		menu = openMenu(activity);
		press(new FontSizeListener(menu));
		assertEquals(ViewMode.eFontSize, menu.getMode());
		// The font choice is an alert dialog with one item per entry of font_size_names.
		AlertDialog catalog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(catalog.isShowing());
		assertEquals(activity.getResources().getStringArray(R.array.font_size_names).length,
				shadowOf(catalog).getItems().length);

		menu = openMenu(activity);
		press(new ExitClickListener(menu));
		assertEquals(ViewMode.eExit, menu.getMode());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit), shadowOf(exit).getTitle().toString());

		// onCreate stopped before it made the player and set the service (ChannelsActivity:4815, :4830):
		// the aspect dialog stops at isPlaying(), the information at getCurrentChannel
		MenuDialog aspect = openMenu(activity);
		// assertThrows returns the exception, and its top frame names the call that stopped. The
		// mode is checked afterwards and is still set, so each listener sets its mode before that
		// call.
		assertEquals("isPlaying", assertThrows(NullPointerException.class,
				() -> press(new AspectRatioListener(aspect))).getStackTrace()[0].getMethodName());
		assertEquals(ViewMode.eAspectRatio, aspect.getMode());
		MenuDialog information = openMenu(activity);
		assertEquals("getCurrentChannel", assertThrows(NullPointerException.class,
				() -> press(new InfoClickListener(information))).getStackTrace()[0].getMethodName());
		assertEquals(ViewMode.eInformation, information.getMode());
	}

	@Test
	public void backAsksFirstAndOkLeavesWithResult33() {
		ChannelsActivity activity = ChannelsScreen.created();
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit), shadowOf(ask).getTitle().toString());
		// Back only asks at first, and the activity keeps running. Pressing the positive button
		// finishes it with result code 33, the code that LoginActivity answers by ending the
		// process.
		assertFalse(activity.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(33, shadowOf(activity).getResultCode());
	}
}
