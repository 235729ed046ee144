package com.xy.zenletix.smsdaquan.analytic.util;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xy.zenletix.smsdaquan.analytic.db.IccidInfo;
import com.xy.zenletix.smsdaquan.analytic.db.IccidInfoManager;
import com.xy.zenletix.smsdaquan.analytic.util.newnet.NetUtil;
import com.xy.zenletix.smsdaquan.analytic.util.service.IServiceCallBack;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IccidLocation {
	private static final String TAG = "IccidLocation";
		public static String getICCID(Context context){
	        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
	        String iCCID = phoneMgr.getSimSerialNumber(); //iccid
	        return iCCID;
	    }
		
		/**获取网络信号源所在省份,存入DB
		 * @param iccid
		 */
		public static void getProviceByNet(String iccid){
			try{
			final String operator = getOperatorByICCID(iccid);
			IServiceCallBack xyCallBack = new IServiceCallBack(){
				@Override
				public void callback(int reqtype, String rel) {
	        		try{
	        		if(reqtype == 0){
	        			if(LogManager.debug){
	        				Log.i("getLocation","getProviceByNet response ="+rel);
	        			}
		        		String area = "";
		        		String city = "";
		        		JSONObject jsonObject = new JSONObject(rel);
		                try {
		                    area = jsonObject.getString("area");
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		                try {
		                    city = jsonObject.getString("city");
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
			    		IccidInfo iccidInfo = new IccidInfo();
			    		iccidInfo.setIccid(iccid);
						iccidInfo.setProvinces(area);
						iccidInfo.setOperator(operator);
						iccidInfo.setCity(city);
						IccidInfoManager.updateOrInsertProvince(iccidInfo);
	        		}
	        		}catch(Exception e){
	        			e.printStackTrace();
	        		}
	        	}
	        };
	        NetUtil.executeHttpRequest(0,"",xyCallBack,"http://zt.gx10010.com/smallsource/");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		public static String getOperatorByICCID(String iccid) {
			String operator = "-1";
			if(iccid.startsWith(ICCID_YIDONG) || iccid.startsWith("898602") || iccid.startsWith("898605") || iccid.startsWith("898608")){
				operator = "移动";
			} else if(iccid.startsWith(ICCID_LIANTONG)){
				operator = "联通";
			} else if(iccid.startsWith(ICCID_DIANXIN)){
				operator = "电信";
			}
			return operator;
		}
		
		private static final String ICCID_YIDONG = "898600";
		private static final String ICCID_LIANTONG = "898601";
		private static final String ICCID_DIANXIN = "898603";
		
		public static String getLocation(String operator ,String receiveNum,String sceneId,String centerNum,String customer){
			if((operator.equals("移动")||operator.equals("联通")) && !StringUtils.isNull(sceneId)){
				String scripe = OnlineIccidUtil.getSceneIdByReceiveNum(receiveNum,sceneId);
				if(!StringUtils.isNull(scripe)){
					scripe = scripe.trim();
					if(scripe.equals("0")){
						receiveNum = OnlineIccidUtil.getLocationByScene(receiveNum);
						return receiveNum;
					} else if (scripe.equals("1")){
						centerNum = OnlineIccidUtil.getLcationByCenterNum(centerNum);
						return centerNum;
					} else if(scripe.equals("2")){
						centerNum = OnlineIccidUtil.getLcationByNum(receiveNum,customer);
						return centerNum;
					}
				}
			}
			return "";
		}
		
		
		/**
		 * 获取sim卡所在省份
		 * @param context
		 * @param receiveNum
		 * @param sceneId
		 * @param centerNum
		 * @param customer
		 */
		public static synchronized String getLocation(Context context,String receiveNum,String sceneId,String centerNum,String customer){
				String provinces = "";
				String iccid = getICCID(context);
				if(LogManager.debug){
					Log.i("getLocation","iccid="+iccid);
				}
				if(!StringUtils.isNull(iccid)){
						IccidInfo iccidInfo = IccidInfoManager.queryPhoneInfo(iccid);
						if(iccidInfo != null){
							IccidInfoManager.updateCnum(iccid,centerNum,receiveNum);
						}
						if(LogManager.debug){
							Log.i("getLocation","查询出本地info="+iccidInfo);
						}
						if(iccidInfo != null && !StringUtils.isNull(iccidInfo.getProvinces()) && iccidInfo.getProvinces().equals("未知")){
							if(iccidInfo.getUpdateTime()+1000l*60*60*24*14 < System.currentTimeMillis()){
								iccidInfo = null;
							}
						}
						if(iccidInfo != null && !StringUtils.isNull(iccidInfo.getProvinces())){
							if(iccidInfo.getUpdateTime() == 0 || iccidInfo.getUpdateTime()+1000l*60*60*24*14 < System.currentTimeMillis() || !StringUtils.isNull(IccidInfoManager.getHead(iccidInfo))){
								iccidInfo.setUpdateTime(System.currentTimeMillis());
							}
							provinces = iccidInfo.getProvinces();
						} else if(XyUtil.checkNetWork(context) == 1){//判断网络状态,获取网络信号源所在省份
							if(iccidInfo == null || iccidInfo.getNetUpdateTime()+1000l*60*60*24*30 < System.currentTimeMillis()){	
								getProviceByNet(iccid);
							}
						} else {
							String operator = getOperatorByICCID(iccid);
							if(LogManager.debug){
								Log.i("getLocation","operator="+operator);
								Log.i("getLocation","sceneId="+sceneId+"receiveNum="+receiveNum+"centerNum="+centerNum);
							}
							String receiveNumProvinces = "";
							if(operator.equals("电信")){
								//电信号码
								receiveNumProvinces = OnlineIccidUtil.getCityByIccidFromDianxin(iccid);
							} else {
								//如果是移动或联通， 则获取号码或者服务中心对应的所在地
								receiveNumProvinces = getLocation(operator, receiveNum, sceneId, centerNum, customer);
							} 
							iccidInfo = findProvinceByCity(iccid, receiveNumProvinces, operator,null);
							if(LogManager.debug){
								Log.i("getLocation","after findProvinceByCity city="+receiveNumProvinces);
								Log.i("getLocation","findProvinceByCity info="+iccidInfo);
							}
							if(iccidInfo == null){
								iccidInfo = new IccidInfo();
								iccidInfo.setIccid(iccid);
								iccidInfo.setOperator(operator);
								return iccidInfo.getProvinces();
							}
							provinces = iccidInfo.getProvinces();
						}
						
				}
				return provinces;
		}
		
		public static synchronized IccidInfo findProvinceByCity(String iccid,String city,String operator,Handler myHandler) {
			IccidInfo iccidInfo = null;
			String provinces = "";
			if(!StringUtils.isNull(city)){
				//查询城市所在的省份
				provinces = OnlineIccidUtil.getProvinces(city);
			} else if(operator.equals("移动")){
				String mark = iccid.substring(8, 10);
				provinces = OnlineIccidUtil.getProvinceFromYiDong(mark);
			} else if(operator.equals("联通")){
				String isp = iccid.substring(8,9);
				if(isp.equals("8")){
					String mark = iccid.substring(9, 11);
					provinces = OnlineIccidUtil.getProvinceFromLianTong(mark);
				} 
			}
			if(!StringUtils.isNull(provinces)){
				iccidInfo = new IccidInfo();
				iccidInfo.setCity(city);
				iccidInfo.setProvinces(provinces);
				iccidInfo.setOperator(operator);
				iccidInfo.setIccid(iccid);
				iccidInfo.setUpdateTime(System.currentTimeMillis());
				if(IccidInfoManager.updateOrInsertPhone(iccidInfo) > 0){
					iccidInfo.setUpdateTime(System.currentTimeMillis());
				}
			} 
			return iccidInfo;
		}
		
	
}
