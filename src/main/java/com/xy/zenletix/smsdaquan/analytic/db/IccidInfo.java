package com.xy.zenletix.smsdaquan.analytic.db;

/**
 * The location of a SIM card (a row of tb_phone_info).
 */
public class IccidInfo {

	private String iccid;
	private String city;
	private String provinces;
	private String operator;
	/** The receive number and service centre last seen with this SIM. */
	private String num;
	/**
	 * Milliseconds. Written by IccidInfoManager.updateOrInsertPhone with the time the SIM lookup
	 * supplied.
	 */
	private long updateTime;
	/**
	 * Milliseconds. Set to the current time by IccidInfoManager.updateOrInsertProvince.
	 */
	private long netUpdateTime;

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvinces() {
		return provinces;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getNetUpdateTime() {
		return netUpdateTime;
	}

	public void setNetUpdateTime(long netUpdateTime) {
		this.netUpdateTime = netUpdateTime;
	}
}
