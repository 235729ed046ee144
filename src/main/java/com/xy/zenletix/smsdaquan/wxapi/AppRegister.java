/*
 * Broadcast receiver that registers this app with WeChat through the WeChat SDK on every broadcast
 * it receives, using WXConstant.APP_ID, and logs the id.
 */
package com.xy.zenletix.smsdaquan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xy.zenletix.smsdaquan.log.LogManager;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The factory gets null as its app id; the id is supplied to registerApp on the next line
		// instead.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		msgApi.registerApp(WXConstant.APP_ID);
		LogManager.d("name", "registerApp: " + WXConstant.APP_ID);
	}
}
