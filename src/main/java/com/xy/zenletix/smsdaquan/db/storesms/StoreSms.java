/*
 * A serializable record for one saved SMS text, kept together with the table name, column-name
 * constants and create/drop statements that StoreSmsManager uses to write rows and map query
 * results back into this class. Every query and insert refers to these constants, so a column
 * renamed here changes both the schema and the SQL.
 */
package com.xy.zenletix.smsdaquan.db.storesms;

import java.io.Serializable;

public class StoreSms implements Serializable {
	public static final String ID = "id";
	/**
	 * Primary key; addStoreSms never puts it, so SQLite assigns it on insert as an INTEGER PRIMARY
	 * KEY, and queryStoreSms reads it back for deletion.
	 */
	long id;
	public static final String SMS_FENLEI_NAME = "sms_fenlei_name";
	String smsFenleiName;
	public static final String SMS_PARENT_FENLEI_NAME = "sms_parent_fenlei_name";
	String smsParentFenleiName;
	public static final String SMS_CONTENT = "sms_content";
	String smsContent;
	public static final String STORE_DATE = "store_date";
	/**
	 * Milliseconds from System.currentTimeMillis(), taken when addStoreSms inserts the row.
	 */
	long storeDate;
	public static final String TABLE_NAME = "tb_store_sms";

	/**
	 * Uses "if not exists" so running it on an existing database leaves the stored rows in place.
	 */
	public static final String CREATE_TABLE = "create table  if not exists "
			+ TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY," + SMS_FENLEI_NAME
			+ " INTEGER," + SMS_PARENT_FENLEI_NAME + " TEXT,"
			+ SMS_CONTENT + " TEXT," + STORE_DATE
			+ " INTEGER)";
	public static final String DROP_TABLE = " DROP TABLE IF EXISTS "
			+ TABLE_NAME;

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

	public String getSmsFenleiName() {
		return smsFenleiName;
	}

	public void setSmsFenleiName(String smsFenleiName) {
		this.smsFenleiName = smsFenleiName;
	}

	public String getSmsParentFenleiName() {
		return smsParentFenleiName;
	}

	public void setSmsParentFenleiName(String smsParentFenleiName) {
		this.smsParentFenleiName = smsParentFenleiName;
	}
	
	
}
