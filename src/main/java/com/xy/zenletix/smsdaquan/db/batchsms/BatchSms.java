/*
 * Holds one saved batch SMS together with the SQLite schema for tb_batch_sms. BatchSmsManager uses
 * these column constants to write rows and to fill these objects from them.
 */
package com.xy.zenletix.smsdaquan.db.batchsms;

import java.io.Serializable;

public class BatchSms implements Serializable {
	
	public final static String TABLE_NAME = "tb_batch_sms";
	
	public final static String ID = "id";
	public final static String SMS_CONTENT = "sms_content";
	public final static String STORE_DATE = "store_date";
	
	/**
	 * Because id is INTEGER PRIMARY KEY, SQLite assigns it when an insert leaves it out.
	 * store_date holds the epoch milliseconds that BatchSmsManager writes.
	 */
	public final static String CREATE_TABLE = "create table  if not exists " + TABLE_NAME + " ("+ 
			 ID + " INTEGER PRIMARY KEY," +
			 SMS_CONTENT + " TEXT," +
			 STORE_DATE + " INTEGER" +
			")";
	
	public final static String DROP_TABLE = " DROP TABLE IF EXISTS " + TABLE_NAME;
	
	long id;
	String smsContent;
	long storeDate;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSmsContent() {
		return smsContent;
	}
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	public long getStoreDate() {
		return storeDate;
	}
	public void setStoreDate(long storeDate) {
		this.storeDate = storeDate;
	}
	
	
}
