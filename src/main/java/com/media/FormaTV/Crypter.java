/*
 * Converts bytes to single-line Base64 text and back; malformed text is reported as an IOException
 * instead of an unchecked exception.
 */
package com.media.FormaTV;

import android.util.Base64;

import java.io.IOException;

class Crypter {
	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	static byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
