/*
 * Stand-in for the Umeng analytics and online configuration SDK (com.umeng.analytics), which no
 * package registry serves. Statistics calls do nothing. The online configuration is the set of
 * keys kept in this stand-in's own SharedPreferences "umeng_online_config" on the device; a key
 * that is not there reads as "".
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static final String PREFS_NAME = "umeng_online_config";

	private static UmengOnlineConfigureListener onlineConfigureListener;

	public static void setDebugMode(boolean debug) {
	}

	public static void onError(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		onlineConfigureListener = listener;
	}

	/** The configuration is already on the device; the listener is told it is there. */
	public static void updateOnlineConfig(Context context) {
		if (onlineConfigureListener != null) {
			onlineConfigureListener.onDataReceived(null);
		}
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
