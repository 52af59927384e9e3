/*
 * Static wrappers over android.util.Log that write under one fixed tag and do nothing while
 * debugging is off, which it is until setDebugEnabled(true) is called. Each method returns the Log
 * call's result when enabled and 0 otherwise.
 */
package com.media.FormaTV;

import android.util.Log;

public final class Logger {

	public static final String TAG;

	static {
		char[] chars = splitChars("");
		TAG = decodeString(chars);
	}

	private static char[] splitChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5B;
		}
		return chars;
	}

	/**
	 * The tag is built at class load by XORing each char with one of five keys chosen by its index
	 * modulo 5.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; ++i) {
			char ch = chars[i];
			switch (i % 5) {
			case 0:
				ch = (char) (ch ^ 0x14);
				break;
			case 1:
				ch = (char) (ch ^ 0x4E);
				break;
			case 2:
				ch = (char) (ch ^ 0x4D);
				break;
			case 3:
				ch = (char) (ch ^ 0x21);
				break;
			default:
				ch = (char) (ch ^ 0x5B);
				break;
			}
			chars[i] = ch;
		}
		return new String(chars).intern();
	}

	/**
	 * One static flag shared by every method. Off by default.
	 */
	private static boolean debugEnabled = false;

	/**
	 * Private, because only the static methods are meant to be used.
	 */
	private Logger() {
	}

	public static int info(String msg) {
		if (debugEnabled)
			return Log.i(TAG, msg);
		return 0;
	}

	public static int warn(String msg) {
		if (debugEnabled)
			return Log.w(TAG, msg);
		return 0;
	}

	public static int error(String msg, Throwable tr) {
		if (debugEnabled)
			return Log.e(TAG, msg, tr);
		return 0;
	}

	public static int debug(String msg) {
		if (debugEnabled)
			return Log.d(TAG, msg);

		return 0;
	}

	public static int verbose(String msg, Throwable tr) {
		if (debugEnabled)
			return Log.v(TAG, msg, tr);

		return 0;
	}

	/**
	 * Applies to every later logging call in the process, since the flag is static.
	 */
	public static void setDebugEnabled(boolean debugEnabledIn) {
		debugEnabled = debugEnabledIn;
	}

	public static int infoWithThrowable(String msg, Throwable tr) {
		if (debugEnabled)
			return Log.i(TAG, msg, tr);
		return 0;
	}

	public static int warnWithThrowable(String msg, Throwable tr) {
		if (debugEnabled)
			return Log.w(TAG, msg, tr);
		return 0;
	}

	public static int errorMessage(String msg) {
		if (debugEnabled)
			return Log.e(TAG, msg);
		return 0;
	}

	public static int debugWithThrowable(String msg, Throwable tr) {
		if (debugEnabled)
			return Log.d(TAG, msg, tr);

		return 0;
	}

	public static int verboseMessage(String msg) {
		if (debugEnabled)
			return Log.v(TAG, msg);

		return 0;
	}

}
