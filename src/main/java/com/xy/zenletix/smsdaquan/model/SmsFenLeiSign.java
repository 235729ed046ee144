/*
 * Carries the per-category metadata parsed from the sign XML: the category name, its sign strings,
 * a date string, a description and a type. SmsDaQuanServer keys these objects by category name. It
 * reads the date to find festival categories near the current time.
 */
package com.xy.zenletix.smsdaquan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmsFenLeiSign implements Serializable{
	
	String fenLeiName;
	
	List<String> signList;
	
	String time;
	String xdesc;
	String type;

	public String getFenLeiName() {
		return fenLeiName;
	}

	public void setFenLeiName(String fenLeiName) {
		this.fenLeiName = fenLeiName;
	}

	public List<String> getSignList() {
		return signList;
	}

	public void setSignList(List<String> signList) {
		this.signList = signList;
	}

	/**
	 * SmsDaQuanServer parses this with DateUtil.Y4M2D2 and skips categories whose value fails to
	 * parse.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getXdesc() {
		return xdesc;
	}

	public void setXdesc(String xdesc) {
		this.xdesc = xdesc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Creates the list on first use and appends in call order; a null array is ignored.
	 */
	public void addSign(String ...sign){
		if(sign != null){
			if(signList == null){
				signList = new ArrayList<String>();
			}			
			int len = sign.length;
			for(int i=0; i<len; i++){
				signList.add(sign[i]);
			}
		}
	}

	@Override
	public String toString() {
		return "SmsFenLeiSign [fenLeiName=" + fenLeiName + ", signList="
				+ signList + ", time=" + time + ", xdesc=" + xdesc + ", type="
				+ type + "]";
	}
	
}
