package com.xy.zenletix.smsdaquan.analytic.util;

import android.util.Log;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.db.scene.JarInfoManager;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.util.Map;

public class PopupUtil {
	
	public static String checkMsg(String phone, String body) {
		Map<String,Object> valueMap = null;
		try {
			if (JarInfoManager.isJarExsits()
					&& SigntureUtil.verifySignature(Constant.getContext())) {
				if(LogManager.debug){
					Log.i("online123","in");
				}
				valueMap = OnlineParseUtil.parseBusinessSmsMessage(phone, body, false);
				
			} 
			if(LogManager.debug){
				Log.i("checkMsg123","valueMap="+valueMap);
			}
			if(valueMap != null){
				String title_num = (String)valueMap.get("title_num");
				if(!StringUtils.isNull(title_num)){
					return title_num;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
