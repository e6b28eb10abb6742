package com.sina.push.spns.utils;

import android.util.Log;

/** Log of the push service; debug and verbose lines only when {@link #debug} is on. */
public class Logger {

	private static final String TAG = "SinaPushService";

	public static volatile boolean debug;

	public static void debug(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void verbose(String msg) {
		if (debug) {
			Log.v(TAG, msg);
		}
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
