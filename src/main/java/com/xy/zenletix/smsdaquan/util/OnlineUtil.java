/*
 * Answers whether a phone number is on a whitelist or on a core whitelist. Each check first tries
 * the implementation returned by WhitelistUtil.getOnlineWhiteListImpl(false) and otherwise uses
 * WhitelistUtil's built-in check. Any Throwable from that first attempt leads to one more built-in
 * call. An Exception from that final call is printed and the method returns false.
 */
package com.xy.zenletix.smsdaquan.util;

import android.util.Log;

import cn.com.xy.zenletix.util.onlineparse.OnlineWhiteListInterface;

import com.xy.zenletix.smsdaquan.log.LogManager;

public class OnlineUtil {
	
	
	public static boolean isInWhiteList(String phone_number){
		boolean res = false;
		try {
			OnlineWhiteListInterface onlineImpl = WhitelistUtil.getOnlineWhiteListImpl(false);
			if(onlineImpl != null) {
				try {
					// A successful lookup returns right away, so the built-in list is consulted
					// only when this call throws.
					res = onlineImpl.isInWhiteList(phone_number);
					if(LogManager.debug) Log.i("updateJarInfo", "white list jar包中解析出来");
					return res;
				} catch (Throwable e) {
					// fall back to the built-in list below
				}
			} else {
				// With no online implementation the built-in check is tried here, and if it throws
				// it is called a second time below.
				try {
					res = WhitelistUtil.isInWhiteList(phone_number);
					return res;
				} catch (Throwable e) {
					// retry the built-in list below
				}
			}
			//加载内置
			res = WhitelistUtil.isInWhiteList(phone_number);
			if(LogManager.debug) Log.i("updateJarInfo", "white list 内嵌中解析出来");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static boolean isInWhiteCoreList(String phone_number){
		boolean res = false;
		try {
			OnlineWhiteListInterface onlineImpl = WhitelistUtil.getOnlineWhiteListImpl(false);
			if(onlineImpl != null) {
				try {
					res = onlineImpl.isInWhiteCoreList(phone_number);
					return res;
				} catch (Throwable e) {
					// fall back to the built-in list below
				}
			} else {
				try {
					res = WhitelistUtil.isInWhiteCoreList(phone_number);
					return res;
				} catch (Throwable e) {
					// retry the built-in list below
				}
			}
			res = WhitelistUtil.isInWhiteCoreList(phone_number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
