/*
 * Drives AppSettings the way the channels screen opens it and checks which server request each
 * step sends, read as the status of the last request in ChannelSelectionCallback's user data.
 * openSettings and sentAfter both idle the main looper so that posted work and requests finish
 * before a check reads the status. The tests cover the first quality request, three preference
 * listeners, where the quality answer is routed, and the result passed back to the channels
 * screen.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.JsonRequestTask;
import com.media.FormaTV.service.Settings;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private ChannelsActivity channels;
	private Intent settingsIntent;
	/**
	 * One instance from getInstance is shared by every step, so a status read after a step shows
	 * the most recent request.
	 */
	private final ChannelSelectionCallback service = ChannelSelectionCallback.getInstance();

	@Before
	public void sendRequestsAtOnce() {
		// a request's background work runs at once; the post to the hidden (empty) URL fails and
		// handleResponse gets no answer when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** AppSettings as the menu's settings button opens it (startActivityForResult(..., 5)). */
	private AppSettings openSettings() {
		channels = ChannelsScreen.created();
		MenuDialogTest.press(new SettingsClickListener(MenuDialogTest.openMenu(channels)));
		// Takes the intent that the menu press started for a result; clearing it keeps it out of
		// later checks for started activities, such as the reload check.
		settingsIntent = shadowOf(channels).getNextStartedActivityForResult().intent;
		shadowOf(channels).clearNextStartedActivities();
		AppSettings settings = Robolectric.buildActivity(AppSettings.class, settingsIntent).setup().get();
		// Lets the screen's posted start-up work and its first request run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	private LoadStatus sentAfter(Runnable change) {
		change.run();
		shadowOf(Looper.getMainLooper()).idle();
		return service.getUserData().getStatus();
	}

	@Test
	public void theScreenAsksForTheQualitiesAndSendsEachChange() {
		AppSettings settings = openSettings();
		assertEquals(LoadStatus.GET_QUALITY_TV, service.getUserData().getStatus());
		Preference timeshift = settings.findPreference("timeshift");
		// AppSettings looks its preferences up under hidden keys (""), so it attaches no listener
		// (AppSettings:198-209, 279, 286); each change goes through the listener it would attach
		assertNull(timeshift.getOnPreferenceChangeListener());
		// The listeners update this object in place, so it is read again after each change.
		Settings stored = service.getSettings().getSettings();

		assertEquals(LoadStatus.SETTINGS_SET_TIMESHIFT, sentAfter(
				() -> new StringPrefChangeListener(settings).onPreferenceChange(timeshift, "3")));
		assertEquals(3, stored.getTimeshift());
		assertEquals(LoadStatus.SETTINGS_SET_TIMEZONE, sentAfter(() -> new TimezonePreferenceListener(settings)
				.onPreferenceChange(settings.findPreference("time_zone"), "120")));
		assertEquals(120, stored.getTimeZoneOffset());
		assertEquals(LoadStatus.SETTINGS_SET_STREAM_SERVER, sentAfter(() -> new ServerPreferenceListener(settings)
				.onPreferenceChange(settings.findPreference("stream_server"), "s1")));
		// the parental code change dialog stops at getSystemService("") (PasswordChangeDialog:24)
		assertThrows(NullPointerException.class, () -> new ParentalCodePreferenceListener(settings)
				.onPreferenceClick(settings.findPreference("parental_code")));
	}

	@Test
	public void theQualityAnswerGoesToParseQualities() {
		openSettings();
		JsonRequestTask task = new JsonRequestTask(service, LoadStatus.GET_QUALITY_TV, "");
		task.executeWithCookies(new BasicCookieStore());
		shadowOf(Looper.getMainLooper()).idle();
		// its list key is hidden (""): getJSONArray("") throws (Settings:325)
		JSONException stop = assertThrows(JSONException.class, () -> service.handleResponse(task, new JSONObject()));
		StackTraceElement where = stop.getStackTrace()[0];
		// Steps to the first frame from the app's own package, past the org.json frames; if there
		// were none it would run off the trace and error.
		for (int i = 0; !where.getClassName().startsWith("com.media.FormaTV"); i++)
			where = stop.getStackTrace()[i];
		assertEquals(Settings.class.getName() + ".parseQualities", where.getClassName() + "." + where.getMethodName());
	}

	@Test
	public void backFromSettingsReloadsTheListOnlyWhenSomethingChanged() {
		AppSettings unchanged = openSettings();
		unchanged.finish();
		// Closing without changes still returns RESULT_OK, and the request code travels in the
		// result extras.
		assertEquals(Activity.RESULT_OK, shadowOf(unchanged).getResultCode());
		// all result keys are hidden (""): the request code 5 stands there alone
		assertEquals(5, shadowOf(unchanged).getResultIntent().getExtras().get(""));
		shadowOf(channels).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(unchanged).getResultIntent());
		// Receiving that result starts no activity, so nothing is reloaded.
		assertNull(shadowOf(channels).getNextStartedActivity());

		AppSettings changed = openSettings();
		// Changing the font size through SettingChangeListener is the change that turns the result
		// extra into true.
		new SettingChangeListener(changed, "").onPreferenceChange(changed.findPreference("font_size"), "2");
		changed.finish();
		// the font change's flag and the data flag share the one key; onActivityResult reads the
		// reload first and goes to the list request, which stops at the service that onCreate had
		// not yet set (ChannelsActivity:4830)
		assertEquals(true, shadowOf(changed).getResultIntent().getExtras().get(""));
		Throwable reload = assertThrows(NullPointerException.class, () -> shadowOf(channels)
				.receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(changed).getResultIntent()));
		// The NPE's top frame must be onActivityResult itself, not a deeper call.
		assertEquals("onActivityResult", reload.getStackTrace()[0].getMethodName());
	}
}
