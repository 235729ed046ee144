package com.xy.zenletix.smsdaquan.analytic.util;

import android.util.Log;

import com.xy.zenletix.smsdaquan.analytic.iccid.OnlineIccidImpl;
import com.xy.zenletix.smsdaquan.analytic.iccid.OnlineIccidInterface;
import com.xy.zenletix.smsdaquan.log.LogManager;

public class OnlineIccidUtil {
	
	public static String getProvinces(String areaName){
		String provinces = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				provinces = lib.getProvinces(areaName);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","provinces="+provinces);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return provinces;
	}
	
	/**
	 * 获取电信所在地
	 * @param iccid
	 * @return
	 */
	public static String getCityByIccidFromDianxin(String iccid) {
		String city = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				city = lib.getCityByIccidFromDianxin(iccid);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","city="+city);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return city;
	}
	
	public static String getSceneIdByReceiveNum(String receiveNum,String scripe) {
		String id = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				id = lib.getSceneIdByReceiveNum(receiveNum,scripe);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","id="+id);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static String getLocationByScene(String receiveNum){
		String location = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				location = lib.getLocationByScene(receiveNum);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","receiveNum="+receiveNum+"location="+location);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return location;
	}
	
	
    /**
     * 根据短信中心号码获取所在地
     * @param centerNum
     * @return
     */
	public static String getLcationByCenterNum(String centerNum) {
		String location = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				location = lib.getLcationByCenterNum(centerNum);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","centerNum="+centerNum+"location="+location);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return location;
	}
	
	/**
	 * 根据号码获取所在地
	 * @param receiveNum
	 * @param customer
	 * @return
	 */
	public static String getLcationByNum(String receiveNum,String customer) {
		String location = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				location = lib.getLcationByNum(receiveNum,customer);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","receiveNum="+receiveNum+"customer="+customer+"location="+location);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return location;
	}
	
	public static String getProvinceFromYiDong(String mark){
		String provinces = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				provinces = lib.getProvinceFromYiDong(mark);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","getProvinceFromYiDong provinces="+provinces);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return provinces;
	}
	
	
	
	public static String getProvinceFromLianTong(String mark){
		String provinces = "";
		try {
			OnlineIccidInterface lib = new OnlineIccidImpl();
			if (lib != null) {
				provinces = lib.getProvinceFromLianTong(mark);
				if(LogManager.debug){
					Log.i("OnlineIccidUtil","getProvinceFromLianTong provinces="+provinces);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return provinces;
	}

}
