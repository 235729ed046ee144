package com.xy.zenletix.smsdaquan.analytic.iccid;

public interface OnlineIccidInterface {
	String getProvinces(String city);
	
	 String getCityByIccidFromDianxin(String iccid);

	String getSceneIdByReceiveNum(String receiveNum,String scripe);

	String getLocationByScene(String receiveNum);

	String getLcationByCenterNum(String centerNum);

	String getLcationByNum(String receiveNum, String curMobileNumpart);

	String getProvinceFromYiDong(String mark);

	String getProvinceFromLianTong(String mark);
}
