/*
 * Defines tb_online_config and reads and writes its rows keyed by the integer type column, one URL
 * per type. Both methods look rows up by that type, while AppManager uses the same table keyed by
 * name.
 */
package com.xy.zenletix.smsdaquan.db.online;

import android.content.ContentValues;

import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;

/**
 * 在线配置信息
 * @File OnLineConfigManager.java
 * @Package com.xy.zenletix.smsdaquan.db.online
 */
public class OnLineConfigManager {

	public final static String TABLE_NAME = "tb_online_config";
	
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String TYPE = "type";
	public final static String URL = "url";
	
	/**
	 * SQLite assigns id; the schema does not make type unique, so one row per type depends on
	 * insertOrUpdateOnlineSkinConfig.
	 */
	public final static String CREATE_TABLE = "create table  if not exists " + TABLE_NAME + " ("+ 
			 ID + " INTEGER PRIMARY KEY," +
			 NAME + " TEXT," +
			 TYPE + " INTEGER," +
			 URL + " TEXT" +
			")";
	
	public final static String DROP_TABLE = " DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * 查询在线皮肤配置地址
	 */
	public static String queryOnlineSkinUrl(int type) {
		XyCursor cur = null;
		String backUrl = "";
		try {
			// The type is bound as its decimal string, so 2 becomes "2".
			cur = DBManager.query(TABLE_NAME, 
				new String[] {URL}, 
				TYPE + " = ? ", 
				new String[]{type + ""});
			if(cur != null) {
				int urlIndex = cur.getColumnIndex(URL);
				// With several rows for one type, the last one read wins; with none, the result
				// stays "".
				while(cur.moveToNext()) {
					backUrl = cur.getString(urlIndex);
				}
				return backUrl;
			}	
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}
		// A null cursor or an error also returns "", the same as a missing row.
		return "";
	}
	
	public static void insertOrUpdateOnlineSkinConfig(
			String name, int type, String url) {
		ContentValues map = new ContentValues();
		map.put(NAME, name);
		map.put(TYPE, type);
		map.put(URL, url);
		XyCursor cur = null;
		try {
			cur = DBManager.query(TABLE_NAME, new String[] {
					ID }, TYPE + " = ? ",  
					new String[]{type + ""});
			boolean isExists = false;
			if(cur != null && cur.moveToNext()) {
				isExists = true;
			}	
			
			if(isExists) {
				// Rewrites name, type and url on every row with this type; if no row exists, a new
				// one is inserted instead.
				DBManager.update(TABLE_NAME, map, TYPE + " = ? ", new String[]{type + ""});
			} else {
				DBManager.insert(TABLE_NAME, null, map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				try{
					cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
