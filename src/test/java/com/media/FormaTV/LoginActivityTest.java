package com.media.FormaTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static Button findLoginButton(View view) {
		if (view instanceof Button && !(view instanceof CheckBox))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findLoginButton(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void launcherStartShowsTheLoginForm() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof LoginActivity);
		assertTrue(activity.findViewById(R.id.editText1) instanceof EditText);
		assertTrue(activity.findViewById(R.id.editText2) instanceof EditText);
		assertTrue(activity.findViewById(R.id.checkBox1) instanceof CheckBox);
		Button login = findLoginButton(activity.getWindow().getDecorView());
		assertEquals(View.VISIBLE, login.getVisibility());
	}
}
