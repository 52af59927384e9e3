/*
 * Robolectric tests that drive LoginActivity and the shared ChannelSelectionCallback from the
 * first launch to the channel list. Each test starts the app through StartApp.launch and then
 * works in one of three ways: it fills and submits the form through logIn, it reads the default
 * SharedPreferences through stored, or it hands canned JSONObject answers to the service's
 * handleResponse for tasks that sent has already run. The service is a singleton, so its status
 * and its recorded context carry from one call to the next within a test. The main looper must be
 * idled after each send or answer before posted callbacks have run.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.ConfigResponse;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.JsonRequestTask;
import com.media.FormaTV.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Depth-first search of the view tree for the first Button that is not a CheckBox. CheckBox is
	 * itself a Button subclass, so without the exclusion the remember box could be returned
	 * instead of the login button.
	 */
	private static Button findLoginButton(View view) {
		if (view instanceof Button && !(view instanceof CheckBox))
			return (Button) view;
		// Children are searched in index order and the first match ends the walk. A leaf of any
		// other kind yields null, so a tree with no such button returns null.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findLoginButton(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Copies every value in the default preferences and drops the keys, so tests can check what
	 * was stored without naming a key. The list follows the map's iteration order, and the tests
	 * here compare it only while it holds a single entry.
	 */
	private static ArrayList<Object> stored(Activity activity) {
		return new ArrayList<Object>(PreferenceManager.getDefaultSharedPreferences(activity).getAll().values());
	}

	/** Types the fields and presses the login button; its android:onClick runs OnLogin. */
	private static Throwable logIn(Activity activity, String login, String password) {
		((EditText) activity.findViewById(R.id.editText1)).setText(login);
		((EditText) activity.findViewById(R.id.editText2)).setText(password);
		Button button = findLoginButton(activity.getWindow().getDecorView());
		// The click runs the layout's onClick handler, and the test expects it to end in an
		// IllegalStateException. Android's declared-onClick mechanism wraps whatever the handler
		// throws in that type.
		Throwable thrown = assertThrows(IllegalStateException.class, button::performClick);
		// Walks down to the innermost cause, which is what OnLogin itself raised, so callers can
		// check its type and its top stack frame.
		while (thrown.getCause() != null)
			thrown = thrown.getCause();
		return thrown;
	}

	/** Sends a request of the given kind the way the chain does: the post fails here, so handleResponse gets no answer. */
	private static JsonRequestTask sent(LoadStatus kind) {
		// The task is built with the shared callback singleton and an empty third argument.
		// executeWithCookies then starts it with a new, empty cookie store.
		JsonRequestTask task = new JsonRequestTask(ChannelSelectionCallback.getInstance(), kind, "");
		task.executeWithCookies(new BasicCookieStore());
		// Idling the main looper delivers the task's completion, so the error callback has already
		// run when this returns. The task is handed back so a test can pass it to handleResponse
		// as the request being answered.
		shadowOf(Looper.getMainLooper()).idle();
		return task;
	}

	@Test
	public void launcherStartShowsTheLoginForm() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof LoginActivity);
		assertTrue(activity.findViewById(R.id.editText1) instanceof EditText);
		assertTrue(activity.findViewById(R.id.editText2) instanceof EditText);
		assertTrue(activity.findViewById(R.id.checkBox1) instanceof CheckBox);
		// This proves the layout holds a non-checkbox button in the decor view and that the button
		// is shown, since a null result would fail on getVisibility.
		Button login = findLoginButton(activity.getWindow().getDecorView());
		assertEquals(View.VISIBLE, login.getVisibility());
	}

	@Test
	public void openFillsTheFieldsFromWhatIsStoredUnderTheOneSharedKey() throws Exception {
		Activity first = StartApp.launch();
		// nothing stored yet: getThemeIndex gives 1
		assertEquals(R.style.Theme_Factor1, (int) shadowOf(first).callGetThemeResId());
		// A fresh start leaves the login field empty and the box unticked.
		assertEquals("", ((EditText) first.findViewById(R.id.editText1)).getText().toString());
		assertFalse(((CheckBox) first.findViewById(R.id.checkBox1)).isChecked());
		// Logging in writes both fields to preferences before the request step. Its thrown cause
		// is ignored here, because only the stored values matter to the second start.
		logIn(first, "viewer", "secret");

		Application app = RuntimeEnvironment.getApplication();
		// The second LoginActivity is built from the launcher intent, as a fresh app start would
		// be, so its onCreate reads what the first run stored.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class, launch);
		// the keys are hidden (""): the password, stored last, fills both fields, and the box's
		// getBoolean meets that String (LoginActivity:538)
		assertThrows(ClassCastException.class, second::setup);
		// setup throws, but the activity object already exists, and its theme has already been
		// chosen from the stored data. That theme differs from the first start's Theme_Factor1.
		assertEquals(R.style.Theme_Factor9, (int) shadowOf(second.get()).callGetThemeResId());
		assertEquals("secret", ((EditText) second.get().findViewById(R.id.editText1)).getText().toString());
		assertEquals("secret", ((EditText) second.get().findViewById(R.id.editText2)).getText().toString());
	}

	@Test
	public void tickingTheBoxStoresItsState() throws Exception {
		Activity activity = StartApp.launch();
		CheckBox box = (CheckBox) activity.findViewById(R.id.checkBox1);
		// Each click toggles the box, and its listener writes the new state. The store holds one
		// Boolean: true after the first click and false after the second, so both transitions are
		// written.
		box.performClick();
		assertEquals(Collections.singletonList(true), stored(activity));
		box.performClick();
		assertEquals(Collections.singletonList(false), stored(activity));
	}

	@Test
	public void loginStoresTheFieldsAndStopsAtTheNetworkCheck() throws Exception {
		Activity activity = StartApp.launch();
		// The password is left blank. The single stored value at the end is that blank password,
		// which shows that the login written first was replaced under the same key.
		Throwable stop = logIn(activity, "viewer", "");
		// getSystemService("") is null (AppUtils:196-197): no connection_error or login_error toast
		assertTrue(stop instanceof NullPointerException);
		// The top frame of the innermost cause pins where the login stopped, so this test fails if
		// the stop moves to any other call.
		assertEquals("isNetworkConnected", stop.getStackTrace()[0].getMethodName());
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(Collections.singletonList(""), stored(activity));
		// The login records the activity as the service's context before the stop, which is how
		// later answers reach this activity.
		assertEquals(activity, ChannelSelectionCallback.getInstance().getContext());
	}

	@Test
	public void eachAnsweredLoginStepSendsTheNextAndTheLastOpensTheChannels() throws Exception {
		// the requests' background work runs at once, so that each reaches handleResponse on idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginActivity activity = (LoginActivity) StartApp.launch();
		ChannelSelectionCallback service = ChannelSelectionCallback.getInstance();
		ShadowActivity shadow = shadowOf(activity);

		// sent returns only after the failed post has gone through the error callback. The status
		// therefore still reads LOGIN, and no activity has been started.
		JsonRequestTask login = sent(LoadStatus.LOGIN);
		// a missing answer reaches the empty error callback: nothing else happens
		assertEquals(LoadStatus.LOGIN, service.getUserData().getStatus());
		assertNull(shadow.getNextStartedActivity());
		// An empty JSONObject as the login task's answer carries no error object. After idling,
		// the service's status becomes SETTINGS_SET_INTERFACE_LANGUAGE.
		service.handleResponse(login, new JSONObject());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoadStatus.SETTINGS_SET_INTERFACE_LANGUAGE, service.getUserData().getStatus());

		// A fresh task of the current step is sent and then answered. This moves the status to
		// FAVORITES_GET, and still no screen opens.
		service.handleResponse(sent(LoadStatus.SETTINGS_SET_INTERFACE_LANGUAGE), new JSONObject());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoadStatus.FAVORITES_GET, service.getUserData().getStatus());
		assertNull(shadow.getNextStartedActivity());

		service.handleResponse(sent(LoadStatus.FAVORITES_GET), new JSONObject());
		// The favorites answer is the last step, and it starts ChannelsActivity for a result at
		// once. The request code is 33, and no looper idle is needed before reading it.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(ChannelsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(33, started.requestCode);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aLoginErrorShowsTheServersMessageAndSendsNothingMore() throws Exception {
		// Background work runs inline here, as in the previous test, so handleResponse can be
		// reached from the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginActivity activity = (LoginActivity) StartApp.launch();
		ChannelSelectionCallback service = ChannelSelectionCallback.getInstance();
		// the error object and its message stand under hidden keys (CSC strings[42], [43], [40]: "")
		JSONObject error = new JSONObject().put("", new JSONObject().put("", "Wrong password"));
		// The toast shows the nested message value unchanged. The status stays at LOGIN, so no
		// next step is sent.
		service.handleResponse(sent(LoadStatus.LOGIN), error);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals(LoadStatus.LOGIN, service.getUserData().getStatus());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aNamedElementsTextIsReadFromThatElement() throws Exception {
		// the XML helper for the documents that fetchDocument reads
		org.w3c.dom.Element reply = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream("<reply><code>0</code><name>viewer</name></reply>".getBytes()))
				.getDocumentElement();
		// getElementText finds the element with the given name inside reply and returns its text.
		// Here that is the content of the name element, not the code element's "0".
		assertEquals("viewer", AppUtils.getElementText("name", reply));
	}

	@Test
	public void backOrResult33LeavesTheApp() throws Exception {
		Activity activity = StartApp.launch();
		// Back both finishes the activity and kills the app's own process. Robolectric only
		// records the kill, so the test can read it back through ShadowProcess.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// The kill record is cleared so the second half of the test sees only kills from the
		// result path.
		ShadowProcess.clearKilledProcesses();
		LoginActivity login = (LoginActivity) StartApp.launch();
		GuideData answer = new GuideData();
		answer.setStatus(LoadStatus.FAVORITES_GET);
		// A GuideData with status FAVORITES_GET opens the channel list in the same way as the
		// login chain's last answer.
		login.onDataReady(answer);
		Intent channels = shadowOf(login).getNextStartedActivityForResult().intent;
		// Result code 0 leaves the process running. Only result 33, delivered next, records a
		// kill.
		shadowOf(login).receiveResult(channels, 0, null);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(login).receiveResult(channels, 33, null);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * The login answer's package list as ConfigResponse.parse reads it with its keys hidden (""):
	 * a package's title and its numeric fields share that key, so the numbers read the title.
	 * handleResponse takes an answer with the key "" for an error, so the answer is fed here.
	 */
	@Test
	public void aPackageWhoseNumbersAreNoNumbersIsKeptWithItsTitle() throws Exception {
		ConfigResponse config = new ConfigResponse();
		config.parse(new JSONObject("{\"\":{\"\":[{\"\":\"Basic\"}]}}"));
		assertEquals("Basic", config.getItems().get(0).getTitle());
		// The item is kept with its title, while getQuality gives -1 for a value that does not
		// parse as a number.
		assertEquals(-1, config.getItems().get(0).getQuality());
	}

	@Test
	public void aStringAndAnArrayAreWrittenAsJson() throws Exception {
		// A lone string round-trips through toJsonString and parse unchanged. An Object array is
		// written as a JSON array, with strings quoted and numbers left bare.
		assertEquals("7", JsonUtils.parse(JsonUtils.toJsonString("7")));
		assertEquals("[\"7\",8]", JsonUtils.toJsonString(new Object[] {"7", 8}));
	}
}
