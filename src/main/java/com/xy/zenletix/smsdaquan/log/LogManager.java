package com.xy.zenletix.smsdaquan.log;

import android.util.Log;

import com.xy.zenletix.smsdaquan.BuildConfig;

/**
 * Log output of the app; debug also guards the more verbose logging of the SDK part.
 */
public class LogManager {

	/**
	 * Not final, so it can be switched at run time.
	 */
	public static boolean debug = BuildConfig.DEBUG;

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		// Errors are logged even when debug is off.
		Log.e(tag, msg);
	}
}
