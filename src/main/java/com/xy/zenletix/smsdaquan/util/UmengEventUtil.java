/*
 * Wraps Umeng MobclickAgent config and error calls and uses them to refresh two downloadable data
 * files. initUmengConfig limits config refreshes to one per two hours through the static time
 * field. For each of the sms_daquan_data and fenlei_sign keys, checkConfig reads the online URL
 * and compares its stamp with the stored or bundled URL through StringUtils.isNeedUpdate. When the
 * online one is newer, it downloads the file on the shared pool, records the URL and time, and
 * reloads the data.
 */
package com.xy.zenletix.smsdaquan.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UmengOnlineConfigureListener;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.db.online.OnLineConfigManager;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;

import java.io.File;

import org.json.JSONObject;

public class UmengEventUtil {
	/**
	 * Time of the last config refresh in epoch milliseconds; 0 lets the first call through.
	 */
	static long time = 0;
	
	
	public static String getConfigParams(Context context, String onLineKey) {
		return MobclickAgent.getConfigParams(context, onLineKey);
	}
	
	public static void reportError(Context context, String errorInfo) {
		MobclickAgent.reportError(context, errorInfo);
	}
	
	public static void initUmengConfig(Context context) {
		final long time1 = System.currentTimeMillis();
		// 2*60*60*1000 is two hours in milliseconds; time is set at once, not only in the
		// listener, so calls within two hours skip even if no data arrives.
		if (time1-time>2*60*60*1000) {
			MobclickAgent.updateOnlineConfig(context);
			MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
				@Override
				public void onDataReceived(JSONObject jsonObject) {
					UmengEventUtil.time = time1;
				}
			});
			UmengEventUtil.time = time1;
		}
	}
	
	public static void checkConfig(Context context) {
		// The last successful download time is stored under the file's own key, and a check runs
		// only after 30 minutes (30*60*1000 ms); because the time is written only after a
		// successful download, failed or unneeded checks repeat on the next call.
		long cdf = SetParamsManager.getLongParam("sms_daquan_data", 0, context);
		long current = System.currentTimeMillis();
		if ((current-cdf)>30*60*1000) {
			final String smsDaquanUrl = getConfigParams(context, "sms_daquan_data");
			LogManager.i("checkConfig", "smsDaquanUrl ="+smsDaquanUrl);
			if (!StringUtils.isNull(smsDaquanUrl)) {
				File sfile = new File(Constant.FILE_PATH+"sms_daquan_data");
				// Slot 1 holds the last downloaded data URL; before any download, the URL bundled
				// in resources is the baseline.
				String url = OnLineConfigManager.queryOnlineSkinUrl(1);
				boolean smsdaquanUpdate;
				if (StringUtils.isNull(url)) {
					String localUrl = context.getResources().getString(R.string.smsdaquanurl);
					smsdaquanUpdate = StringUtils.isNeedUpdate(localUrl, smsDaquanUrl);
				}else{
					smsdaquanUpdate = StringUtils.isNeedUpdate(url, smsDaquanUrl);
				}
				if (smsdaquanUpdate) {
					//下载该文件
					ThreadPoolUtil.executeRunnable(new Runnable() {
						@Override
						public void run() {
							int result = FileUtils.downFile(smsDaquanUrl, Constant.FILE_PATH, "sms_daquan_data");
							// Only a result of 0 counts as success.
							if (result==0) {
								OnLineConfigManager.insertOrUpdateOnlineSkinConfig("sms_daquan_data",
										1, smsDaquanUrl);
								SetParamsManager.setParam("sms_daquan_data", System.currentTimeMillis()+"");
								SmsDaQuanServer.loadAllSms();
							}
						}
					});
				}
			}
			
		}
		cdf = SetParamsManager.getLongParam("fenlei_sign", 0, context);
		if ((current-cdf)>30*60*1000) {
			final String fenleiSignFile = getConfigParams(context, "fenlei_sign");
			LogManager.i("checkConfig", "fenleiSignFile ="+fenleiSignFile);
			if (!StringUtils.isNull(fenleiSignFile)) {
				File sfile = new File(Constant.FILE_PATH+"fenlei_sign");
				// Slot 2 is the sign file, handled in the same way.
				String url = OnLineConfigManager.queryOnlineSkinUrl(2);
				boolean isSignUpdate;
				if (StringUtils.isNull(url)) {
					String localUrl = context.getResources().getString(R.string.signfileurl);
					isSignUpdate = StringUtils.isNeedUpdate(localUrl, fenleiSignFile);
				}else{
					isSignUpdate = StringUtils.isNeedUpdate(url, fenleiSignFile);
				}
				if (isSignUpdate) {
					//下载该文件
					ThreadPoolUtil.executeRunnable(new Runnable() {
						@Override
						public void run() {
							int result = FileUtils.downFile(fenleiSignFile, Constant.FILE_PATH, "fenlei_sign");
							if (result==0) {
								OnLineConfigManager.insertOrUpdateOnlineSkinConfig("fenlei_sign",
										2, fenleiSignFile);
								SetParamsManager.setParam("fenlei_sign", System.currentTimeMillis()+"");
								SmsDaQuanServer.loadAllSign();
							}
						}
					});
				}
			}
			
		}
	}
}
