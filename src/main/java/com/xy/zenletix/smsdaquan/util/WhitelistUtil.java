/*
 * Decides whether an SMS sender address is whitelisted and loads an external whitelist jar. init
 * and getDexClassLoader check that the jar file exists and that SigntureUtil accepts it before
 * wrapping it in a DexClassLoader. getOnlineWhiteListImpl then builds an OnlineWhiteListInterface
 * instance from a fixed class name. Both results are kept in static fields so later calls reuse
 * them, and every failure is caught and printed. isInWhiteList matches an address against fixed
 * lists of whole numbers, prefixes and suffixes.
 */
package com.xy.zenletix.smsdaquan.util;

import android.util.Log;

import cn.com.xy.zenletix.util.onlineparse.OnlineWhiteListInterface;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.util.SigntureUtil;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.ui.MyApplication;

import dalvik.system.DexClassLoader;

import java.io.File;

public class WhitelistUtil {

	/**
	 * Holds the last instance built by getOnlineWhiteListImpl; it stays null until a class load
	 * succeeds.
	 */
	private static OnlineWhiteListInterface OnlineWhiteListImpl;
	/**
	 * Cached loader; once it is non-null, getDexClassLoader returns it without checking the jar
	 * again.
	 */
	private static ClassLoader dexClassLoader;

	/**
	 * 初始化WhitelistUtil
	 */
	public static void init() {
		try {
			File jarFile = new File(Constant.getWhiteListPath());
			if (jarFile.exists()) {
				if (SigntureUtil.verifyWhitelistSignature(MyApplication.getApplication())) {
					// getDir creates the private outdex directory if it does not exist yet, so it
					// is there before the loader writes optimized dex output into it.
					MyApplication.getApplication().getDir("outdex",
							android.content.Context.MODE_PRIVATE);
					dexClassLoader = getDexClassLoader();

					// 实例化里面的类
					OnlineWhiteListImpl = getOnlineWhiteListImpl(true);
					if (LogManager.debug) {
						LogManager.i("WhitelistUtil", "验证通过");
					}
				} else {
					if (LogManager.debug) {
						LogManager.i("WhitelistUtil", "验证不通过");
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, so init never throws and the fields stay null when
			// loading fails.
			e.printStackTrace();

		}

	}

	/**
	 * 加载白名单jar,获取对应的dexClassLoader
	 * 
	 * @return
	 */
	public static ClassLoader getDexClassLoader() {
		try {
			// The existence and signature checks run only on the first successful load; later
			// calls skip them.
			if (dexClassLoader == null) {
				File jarFile = new File(Constant.getWhiteListPath());
				if (jarFile.exists()) {
					if (SigntureUtil.verifyWhitelistSignature(MyApplication.getApplication())) {
						File outPath = MyApplication.getApplication().getDir("outdex",
								android.content.Context.MODE_PRIVATE);
						// 加载 jar包进内存 创建加载jar包的ClassLoader
						dexClassLoader = new DexClassLoader(jarFile.getAbsolutePath(), outPath.getAbsolutePath(), null,
								MyApplication.getApplication().getClassLoader());
						if (LogManager.debug) {
							LogManager.i("WhitelistUtil", "验证通过，加载入内存");
						}
					} else {
						if (LogManager.debug) {
							LogManager.i("WhitelistUtil", "验证不通过");
						}
					}
				}
			} else {
				if (LogManager.debug) {
					LogManager.i("WhitelistUtil", "已经加载，不用重复加载");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Returns null when the jar is missing, fails verification, or loading throws.
		return dexClassLoader;
	}

	/**
	 * 获取OnlineWhiteListImpl
	 * 
	 * @param isNew 是否要重新获取实例
	 */
	@SuppressWarnings("rawtypes")
	public static OnlineWhiteListInterface getOnlineWhiteListImpl(boolean isNew) {

		try {

			// With isNew false an existing instance is reused; with true a new one replaces the
			// cached field on every call.
			if (OnlineWhiteListImpl == null || isNew) {// 如果没有进行实例化，或者是要获取新的实例
				ClassLoader mDexClassLoader = getDexClassLoader();
				if (mDexClassLoader != null) {
					Class mClass = mDexClassLoader
							.loadClass("cn.com.xy.zenletix.util.onlineparse.OnlineWhiteListImpl");
					if (mClass != null) {
						OnlineWhiteListImpl = (OnlineWhiteListInterface) mClass
								.newInstance();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			boolean notFound = (e instanceof ClassNotFoundException);
			if (LogManager.debug)Log.e("OnlineParseUtil", "exception =" + e);
			e.printStackTrace();
		}
		// On any failure the previous instance, or null, is returned unchanged.
		return OnlineWhiteListImpl;
	}

	public static boolean isInWhiteList(String address) {

		String[] mInAllList = { "05946893068", "10018", "10086",
				"10198", "10602795588", "10602895588", "10620121",
				"106363095599", "1065502010095555", "10655020395599",
				"1065502124365", "106550212436586", "1065502195568",
				"1065502195599", "1065502595566", "106550598888",
				"1065507712269888", "1065507729531610", "10655101901",
				"10655226", "10655810045", "106558130", "106558452",
				"106558810011", "10655884", "10655898", "10655901003",
				"1065591603", "106559695599", "10655988195599",
				"10657101409888", "10657101499888", "106571014998888",
				"10657109009556800", "106571203988888", "10657120399888",
				"106573002395588", "1065730095533", "1065730095566",
				"1065730195599", "1065730251955338888", "1065730259995566",
				"10657302895566", "1065730295599", "106573095566",
				"106573095588", "106573095599", "106573450295599",
				"1065751695599", "106575195599", "106575208895599",
				"1065752574895568", "106575321095599", "10657532589888",
				"1065753259888", "1065755895599", "106575595566",
				"106575595599001", "10657565095599", "10657924365",
				"1065795555", "10658213", "10658288", "10658888",
				"1065902095599", "1065902195568", "106590571699888",
				"1065905716999888", "106592010295599", "10659295599",
				"106595511", "10659551186", "10659695599", "1069003737391018",
				"1069009888", "106902895568", "106903339888", "1069033399888",
				"106908669888", "1069095599", "1069099116114", "106980095511",
				"106980095533", "116114", "11611401", "11611402", "11611403",
				"11611406", "81730318", "81730319", "81730335", "95131209327772",
				"95501", "9551186", "9551286", "95588", "95595" };

		// Checks run from strictest to loosest, and the first match stops the search: for example,
		// 1065500000 is not an exact entry but starts with 10655, so the prefix check returns
		// true.
		boolean isInList = isInAllList(address, mInAllList);
		if (!isInList) {

			String[] mStartList = { "817303", "10086", "10655", "10010",
					"95512", "10012", "10013", "116114", "95511", "10178" };
			isInList = isInStartList(address, mStartList);
			if (!isInList) {

				String[] mEndList = { "95559", "95555", "9888", "10010",
						"10011", "95533", "98888", "95599", "95508", "95512",
						"95511", "95588", "95568", "95566" };

				// A suffix match accepts any length, so 1234595599 passes because it ends with
				// 95599.
				isInList = isInEndList(address, mEndList);
				if (!isInList) {
					String[] mIncludeList = {};
					isInList = isInIncludeList(address, mIncludeList);
				}
			}
		}
		return isInList;
	}

	/**
	 * Uses the same suffix list as the last broad step of isInWhiteList, without the exact or
	 * prefix checks.
	 */
	public static boolean isInWhiteCoreList(String address) {
		String[] mEndList = { "95559", "95555", "9888", "10010",
				"10011", "95533", "98888", "95599", "95508", "95512", "95511",
				"95588", "95568", "95566" };

		return isInEndList(address, mEndList);
	}

	/**
	 * 判断是否在全等白名单中(二分查找,列表须已排序)
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isInAllList(String address, final String[] mList) {
		boolean isIn = false;
		if (mList != null && mList.length != 0) {
			int startIndex = 0;
			int maxIndex = mList.length - 1;
			int mid;
			int cpto;
			// Binary search over the sorted array: with indices 0 to 4, mid is 2; if that entry
			// sorts after the address, maxIndex becomes 1, otherwise startIndex becomes 3.
			while (startIndex <= maxIndex) {
				mid = (startIndex + maxIndex) / 2;
				if (mList[mid].equals(address)) {
					isIn = true;
					break;
				}
				// A null address fails equals but then throws NullPointerException here, so
				// callers must pass a non-null address.
				cpto = mList[mid].compareTo(address);
				if (cpto > 0) {
					maxIndex = mid - 1;
				}
				if (cpto < 0) {
					startIndex = mid + 1;
				}
			}
		}
		return isIn;
	}

	/**
	 * 判断是否以白名单的号码开头
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isInStartList(String address, final String[] mList) {
		if (mList != null) {
			int len = mList.length;
			for (int i = 0; i < len; i++) {
				// A null address throws here as well; the first matching prefix ends the loop.
				if (address.startsWith(mList[i]))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否以白名单的号码结尾
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isInEndList(String address, final String[] mList) {
		if (mList != null) {
			int len = mList.length;
			for (int i = 0; i < len; i++) {
				if (address.endsWith(mList[i]))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否包括在白名单的号码当中
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isInIncludeList(String address, final String[] mList) {
		if (mList != null) {
			int len = mList.length;
			int indexOf;
			for (int i = 0; i < len; i++) {
				indexOf = address.indexOf(mList[i]);
				if (indexOf != -1)
					return true;
			}
		}
		return false;
	}
}
