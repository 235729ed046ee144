package com.xy.zenletix.smsdaquan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.ui.MyApplication;
import com.xy.zenletix.smsdaquan.util.UmengEventUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the whole app: the batch basket count, the data folder, the screen height and
 * the settings kept in tb_params.
 */
public class Constant {

	/** Number of texts in the batch basket, read at start and kept by BatchSmsManager. */
	public static int BATCH_COUNT = 0;

	/** Folder of the downloaded files (data, signs, images, parser), ending with a separator. */
	public static String FILE_PATH = "";

	/** Screen height in pixels. */
	public static int height = 0;

	/** Set while a card made in the app goes to WeChat, so WXEntryActivity closes afterwards. */
	public static boolean FromHeka = false;

	/** Name of the downloaded parser package. */
	public static final String ZIP_FILE = "parse.zip";

	/** Init SQL inside the parser package, checked against getVerifyCode. */
	public static final String INIT_SQL = "init.sql";

	/** The parser jar is asked for again once a day. */
	public static final long jarFileUpdatePrio = 24L * 60 * 60 * 1000;

	/**
	 * Files under FILE_PATH/parse/, for example <files dir>/parse/onlineparse.jar and <files
	 * dir>/parse/whitelist.jar.
	 */
	private static final String PARSE_DIR = "parse";
	private static final String JAR_NAME = "onlineparse.jar";
	private static final String WHITE_LIST_NAME = "whitelist.jar";

	/**
	 * Must run before the path getters are used, since they all build on FILE_PATH.
	 */
	public static void initFilePath(Context context) {
		FILE_PATH = context.getFilesDir().getAbsolutePath() + File.separator;
		// mkdirs also creates missing parents. Its result is ignored, so a folder that already
		// exists is fine.
		new File(getPARSE_PATH()).mkdirs();
	}

	/**
	 * Stores the height at the time of the call. Nothing here refreshes it later.
	 */
	public static void intiDisplayScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		height = dm.heightPixels;
	}

	public static Context getContext() {
		return MyApplication.getApplication();
	}

	public static String getFilePath() {
		return FILE_PATH;
	}

	public static String getPARSE_PATH() {
		return FILE_PATH + PARSE_DIR + File.separator;
	}

	public static String getJarPath() {
		return getPARSE_PATH() + JAR_NAME;
	}

	public static String getWhiteListPath() {
		return getPARSE_PATH() + WHITE_LIST_NAME;
	}

	/**
	 * Gives true until setIsFirstStart stores something else.
	 */
	public static boolean getIsFirstStart(Context context) {
		return SetParamsManager.getBooleanParam("isFirstStart", true, context);
	}

	public static void setIsFirstStart(Context context, boolean isFirstStart) {
		// Stored as the text "true" or "false". The context argument is not used.
		SetParamsManager.setParam("isFirstStart", isFirstStart + "");
	}

	public static boolean getIsNotRemindNextTime(Context context) {
		return SetParamsManager.getBooleanParam("isNotRemindNextTime", false, context);
	}

	public static void setIsNotRemindNextTime(Context context, boolean notRemind) {
		SetParamsManager.setParam("isNotRemindNextTime", notRemind + "");
	}

	/** The user's signature that replaces the [我] and {我} markers; empty when none is set. */
	public static String getSignText(Context context) {
		return SetParamsManager.getStringParam("signText", "", context);
	}

	/** The channel named by the manifest's UMENG_CHANNEL meta-data, empty when none. */
	public static String getCHANNEL(Context context) {
		// Any failure, such as the package not being found, gives "" just like a missing value.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Options handed to the parser jar with each message. */
	public static Map<String, String> getMap() {
		// A new empty map on each call, so a caller's changes never reach later calls.
		return new HashMap<String, String>();
	}

	/** MD5 of the parser's init SQL, as the online configuration delivers it. */
	public static String getVerifyCode(Context context) {
		return UmengEventUtil.getConfigParams(context, "verifyCode");
	}

	/**
	 * Gives 0 when never set, which is older than any real time.
	 */
	public static long getLastJarInfoUpdateTime(Context context) {
		return SetParamsManager.getLongParam("lastJarInfoUpdateTime", 0L, context);
	}

	public static void setLastJarInfoUpdateTime(Context context) {
		// Stores the time of this call, not a time taken from the jar.
		SetParamsManager.setParam("lastJarInfoUpdateTime", System.currentTimeMillis() + "");
	}
}
