/*
 * Reacts to a spinner choice on the login screen by writing a preference value for the chosen
 * position, committing it, and restarting LoginActivity with CLEAR_TOP. When LoginActivity's
 * loaded flag is set, the selection is skipped and the flag is cleared, so the next selection is
 * handled.
 */
package com.media.FormaTV;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

public class LoginSpinnerListener implements AdapterView.OnItemSelectedListener {

	private static final String prefKey;

	static {
		char[] chars = splitChars("");
		prefKey = decodeString(chars);
	}

	private static char[] splitChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x47;
		}
		return chars;
	}

	/**
	 * Builds the preference key by XORing each char with one of five keys chosen by its index
	 * modulo 5.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; ++i) {
			char ch = chars[i];
			switch (i % 5) {
			case 0:
				ch = (char) (ch ^ 0x5A);
				break;
			case 1:
				ch = (char) (ch ^ 0x07);
				break;
			case 2:
				ch = (char) (ch ^ 0x22);
				break;
			case 3:
				ch = (char) (ch ^ 0x14);
				break;
			default:
				ch = (char) (ch ^ 0x47);
				break;
			}
			chars[i] = ch;
		}
		return new String(chars).intern();
	}

	final LoginActivity loginActivity;

	private LoginActivity loginHost;

	public LoginSpinnerListener(LoginActivity loginActivity, LoginActivity loginHost) {
		this.loginActivity = loginActivity;
		this.loginHost = loginHost;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
		boolean legacyMode = AppUtils.legacyMode;
		if (!LoginActivity.getLoaded(loginActivity)) {
			// A null item at the position skips both the write and the restart.
			if (adapterview.getItemAtPosition(position) != null) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(loginActivity).edit();

				// in legacy mode each case falls through to the next one
				switch (position) {
				case 1:
					editor.putString(prefKey, "");
					if (!legacyMode) {
						break;
					}
				case 2:
					editor.putString(prefKey, "");
					if (!legacyMode) {
						break;
					}
				default:
					editor.putString(prefKey, "");
					break;
				}

				// commit() writes synchronously, so the restarted activity reads the new value.
				editor.commit();
				Intent intent = new Intent(loginActivity.getApplicationContext(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginActivity.startActivity(intent);
			}
			// Outside legacy mode a handled selection returns here, leaving the loaded flag false.
			// In legacy mode it goes on to setLoaded(false).
			if (!legacyMode) {
				return;
			}
		}
		LoginActivity.setLoaded(loginActivity, false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
