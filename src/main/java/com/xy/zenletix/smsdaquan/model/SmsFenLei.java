/*
 * Models one message category: its name, its sign strings and its message list, plus a date and a
 * description that are fetched lazily from SmsDaQuanServer's sign data, keyed by the category
 * name. Both lists are created on the first add and appended in call order. parentFenLei is filled
 * in by SmsDaQuanServer when a group lookup finds this category.
 */
package com.xy.zenletix.smsdaquan.model;

import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmsFenLei implements Serializable{
	
	String fenLeiName;
	
	List<String> signList;
	
	List<SmsContent> smsList;
	
	String time;
	String fenLeiDesc=null;
	String parentFenLei;

	public String getParentFenLei() {
		return parentFenLei;
	}

	public void setParentFenLei(String parentFenLei) {
		this.parentFenLei = parentFenLei;
	}

	public String getFenLeiName() {
		return fenLeiName;
	}

	public void setFenLeiName(String fenLeiName) {
		this.fenLeiName = fenLeiName;
	}

	/**
	 * Looked up once and cached. The server returns "" for a name with no sign entry, so that miss
	 * is cached too, and a later reload of sign data is not seen here.
	 */
	public String getTime() {
		if (time == null) {
			time = SmsDaQuanServer.getJieRiTime(fenLeiName);
		}
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Uses the same lazy caching as getTime; a category with no sign entry caches "".
	 */
	public String getFenLeiDesc() {
		if (fenLeiDesc == null) {
			fenLeiDesc = SmsDaQuanServer.getSmsFenLeiDesc(fenLeiName);
		}
		return fenLeiDesc;
	}

	public void setFenLeiDesc(String fenLeiDesc) {
		this.fenLeiDesc = fenLeiDesc;
	}

	public List<String> getSignList() {
		return signList;
	}

	public void setSignList(List<String> signList) {
		this.signList = signList;
	}

	public List<SmsContent> getSmsList() {
		return smsList;
	}

	public void setSmsList(List<SmsContent> smsList) {
		this.smsList = smsList;
	}
	
	/**
	 * Returns 0 until a message has been added.
	 */
	public int getSmsCount(){
		int count = 0;
		if(smsList == null){
			count = 0;
		}
		else{
			count = smsList.size();
			LogManager.d("smsdaquan", "fenLeiName: "+fenLeiName+"  smsList count: "+count);
		}
		return count;
	}
	
	/**
	 * A null array is ignored; duplicates and null elements are appended as given.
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
	
	public void addSms(SmsContent ...sms){
		if(sms != null){
			if(smsList == null){
				smsList = new ArrayList<SmsContent>();
			}			
			int len = sms.length;
			for(int i=0; i<len; i++){
				smsList.add(sms[i]);
			}
			LogManager.d("smsdaquan", "fenLeiName: "+fenLeiName+"  smsList size: "+smsList.size());
		}
	}
	
}
