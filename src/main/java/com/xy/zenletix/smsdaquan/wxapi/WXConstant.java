/*
 * Holds the WeChat app credentials, a shared IWXAPI and a temporary image path. On class load, the
 * static block creates the image directory and then appends the file name to the path. regToWX
 * creates the shared api and registers the app with it.
 */
package com.xy.zenletix.smsdaquan.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WXConstant {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String AppKey = "YOUR_WECHAT_APP_KEY";
	public static IWXAPI api;
	public static String sdcardPath = "/mnt/sdcard/smsdaquan/";

	static {
		// After this block the path reads /mnt/sdcard/smsdaquan//smsdaquantemp.png; Java File
		// paths collapse the double slash into one separator.
		File f = new File(sdcardPath);
		if (f != null) {
			if (!f.exists()) {
				f.mkdirs();
			} else {
				if (f.isFile()) {
					f.mkdirs();
				}
			}
		}
		sdcardPath += "/smsdaquantemp.png";
	}

	// 注册到微信
	public static void regToWX(Context ctx)

	{
		api = WXAPIFactory.createWXAPI(ctx, APP_ID, false);
		boolean bl = api.registerApp(APP_ID);
		Log.d("name", "regToWX bl : " + bl);
	}

}
