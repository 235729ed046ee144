package com.xy.zenletix.smsdaquan.analytic.util;

import android.util.Log;

import cn.com.xy.zenletix.util.onlineparse.OnlineParseInterface;

import com.zenletix.popupsdk.util.DexUtil;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.log.LogManager;

import java.util.Map;

public class OnlineParseUtil {

	public static Map<String,Object> parseBusinessSmsMessage(String sender,String content,boolean isPopByWeishi){
		Map<String,Object> valueMap = null;
		OnlineParseInterface lib = null;
		try {
			lib = DexUtil.getOnlineParseImpl(false);
			if(LogManager.debug){
				Log.i("online123","lib="+lib);
			}
			if (lib != null) {
				Map<String,String> map = Constant.getMap();
				if(isPopByWeishi){
					map.put("isCore", "true");
				}
				valueMap = lib.parseMessage(sender,content,map);//返回map
				
				if(LogManager.debug){
					Log.i("online123","valueMap="+valueMap);
				}
			} 
		}catch (Throwable e) {
			e.printStackTrace();
			try {
				if (lib != null) {
					valueMap = lib.parseMessage(sender,content);//适配
				}
				if(LogManager.debug){
					Log.i("online123","valueMap2="+valueMap);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return valueMap;
	}
	
	
	
}
