/*
 * Writes debug and info lines under one tag only while loggable is true; otherwise every call does
 * nothing.
 */
package com.bradaza.caketube;

import android.util.Log;

public class Logger {
	static final String TAG = "AFClientService";
	static boolean loggable = false;

	public static void d(String message) {
		if (loggable) {
			Log.d(TAG, message);
		}
	}

	public static void i(String format, Object... args) {
		if (loggable) {
			// The format is applied only when logging is on.
			Log.i(TAG, String.format(format, args));
		}
	}
}
