/*
 * Opens ChannelsActivity under Robolectric and gives the tests reflective access to its private
 * state. created() expects onCreate to throw in the ArchiveAdapter constructor and returns the
 * partly created activity. bound() then sets, from the activity's own layout, the views and the
 * channel manager that the rest of onCreate would set. Requests are recorded through the shared
 * ChannelSelectionCallback singleton: clearSent writes a marker status and sent() delivers pending
 * answers and reads the status back, so clearSent must run before any check that nothing was sent.
 */
package com.media.FormaTV;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import com.media.FormaTV.service.ChannelSelectionCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives ChannelsActivity under Robolectric. onCreate stops at ChannelsActivity.java:4753,
 * `new ArchiveAdapter(...)`, whose constructor calls Color.parseColor("") (ArchiveAdapter:106, a
 * hidden colour). {@link #bound()} then binds, from the activity's own layout, the views and the
 * service that the unreached lines of onCreate bind, so that the jobs can be followed past that
 * point. Requests run inline and their answers are delivered on the main looper.
 */
final class ChannelsScreen {

	/**
	 * Only static helpers; never instantiated.
	 */
	private ChannelsScreen() {
	}

	/** The activity as far as onCreate runs: it stops in the ArchiveAdapter constructor. */
	static ChannelsActivity created() {
		ActivityController<ChannelsActivity> controller = Robolectric.buildActivity(ChannelsActivity.class);
		try {
			controller.create();
			// Reached only if create() returns normally, which this helper treats as an error.
			fail("onCreate ran past new ArchiveAdapter");
		} catch (StringIndexOutOfBoundsException e) {
			// Checks that the exception comes from the ArchiveAdapter constructor and not from an
			// earlier step of onCreate.
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ArchiveAdapter.<init>"));
		}
		// The controller still holds the activity instance that onCreate was running on.
		return controller.get();
	}

	/** created(), then what onCreate binds past its stop: the views, the service and its listener. */
	static ChannelsActivity bound() {
		// Set before the activity is built, so every AsyncTask started from here on runs on the
		// calling thread and finishes before the call that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ChannelsActivity activity = created();
		set(activity, "bannerLayout", activity.findViewById(R.id.channels));
		set(activity, "mediaControllerLayout", activity.findViewById(R.id.mediacontroller_layout));
		set(activity, "channelInfoView", activity.findViewById(R.id.channel_info));
		set(activity, "currentProgramText", activity.findViewById(R.id.current_program));
		set(activity, "infoLabel", activity.findViewById(R.id.next_program));
		set(activity, "archivePanel", activity.findViewById(R.id.mediaplayercoller_archive_panel));
		set(activity, "channelList", activity.findViewById(R.id.channels_list));
		set(activity, "channelManager", ChannelSelectionCallback.getInstance());
		activity.setListening(true);
		// Clears the status so that nothing left by setup reads as a sent request.
		clearSent();
		return activity;
	}

	/**
	 * Hands the activity's layout inflater out under the hidden service name "" too, where the
	 * adapters ask for it (ChannelListAdapter:329), so that their rows can be laid out.
	 */
	static void inflaterUnderHiddenName(ChannelsActivity activity) {
		((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("",
				LayoutInflater.from(activity));
	}

	/** Marks "nothing sent": LOGIN is a kind that these screens never ask for. */
	static void clearSent() {
		// Works only because the status field is shared through the singleton and is overwritten
		// by every request and answer.
		ChannelSelectionCallback.getInstance().getUserData().setStatus(LoadStatus.LOGIN);
	}

	/** The kind of the last request the service sent (its answer is delivered first). */
	static LoadStatus sent() {
		// Runs the answers posted to the main looper first; without this the status could still
		// hold an older value.
		shadowOf(Looper.getMainLooper()).idle();
		return ChannelSelectionCallback.getInstance().getUserData().getStatus();
	}

	static void set(Object target, String name, Object value) {
		try {
			// The lookup always uses ChannelsActivity, whatever the target, and getDeclaredField
			// finds only fields declared there, not inherited ones.
			Field field = ChannelsActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			// Turns a wrong name or type into a test failure.
			throw new AssertionError(e);
		}
	}

	static Object get(Object target, String name) {
		try {
			Field field = ChannelsActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a private member of the activity; an exception it throws is thrown as it is. */
	static Object call(Object target, String name, Object... args) throws Throwable {
		// A method matches on name, argument count and, when there are arguments, its first
		// parameter type alone; a primitive first parameter matches any argument. With overloads
		// the first match in getDeclaredMethods order wins.
		for (Method method : ChannelsActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length
					&& (args.length == 0 || method.getParameterTypes()[0].isPrimitive()
							|| method.getParameterTypes()[0].isInstance(args[0]))) {
				method.setAccessible(true);
				try {
					return method.invoke(target, args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					// Rethrows the cause, so callers can catch the real type, such as
					// SQLiteCantOpenDatabaseException.
					throw e.getCause();
				}
			}
		}
		// Also reached when a name exists but no overload matches the arguments.
		throw new AssertionError("no member " + name);
	}
}
