/*
 * Persists title-number records in tb_title_record, which has an integer primary key, a text
 * titles column and a date column. insert always adds a row. update rewrites the titles and date
 * of rows whose date equals the given value, and only when such a row exists. getDate returns the
 * largest stored date, or "0" when the table is empty or the query fails. setContentValues leaves
 * id out, so SQLite assigns it on insert.
 */
package com.xy.zenletix.smsdaquan.analytic.db.scene;

import android.content.ContentValues;

import com.xy.zenletix.smsdaquan.analytic.db.model.TitleNoInfo;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;

public class TitleNoManager {

	public static final String TABLE_NAME = "tb_title_record";

	public static final String ID = "id";
	
	public static final String TITLENOS = "titles";
	
	public static final String DATE = "date";

	/**
	 * 建表语句
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ "( " + ID + " INTEGER PRIMARY KEY, " + TITLENOS + " TEXT, " + DATE + " INTEGER)";

	public final static String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**插入一条数据*/
	public static void insert(TitleNoInfo titleNoInfo) {
		try {
			ContentValues cv = setContentValues(titleNoInfo);
			DBManager.insert(TABLE_NAME, null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 更新 */
	public static void update(TitleNoInfo titleNoInfo,int date) {
		XyCursor cursor = null;
		try {

			cursor = DBManager.query(TABLE_NAME, new String[] { TITLENOS, DATE },
					DATE + " = ? ", new String[] { String.valueOf(date) });
			// When no row has this date nothing is written; the method does not insert.
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues cv = setContentValues(titleNoInfo);
				// Every row with the given date is overwritten, and its date becomes
				// titleNoInfo.date.
				DBManager.update(TABLE_NAME, cv, DATE + " = ? ", new String[] { String.valueOf(date) });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public static String getDate() {
		String date = "0";
		XyCursor cursor = null;
		try {
			// Distinct query sorted by date descending with limit "1", so only the latest date
			// comes back.
			cursor = DBManager.query(true, TABLE_NAME, new String[] { DATE }, null,
					null, null, null, DATE+" DESC", "1");
			if (cursor != null && cursor.moveToNext()){
				int idx = cursor.getColumnIndex(DATE);
				// Example: with stored dates 5 and 9 this returns "9"; with no rows the initial
				// "0" is kept.
				date = cursor.getString(idx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return date;
	}
	
	public static ContentValues setContentValues(TitleNoInfo titleNoInfo) {
		ContentValues cv = new ContentValues();
		cv.put(TITLENOS, titleNoInfo.titlenos);
		cv.put(DATE, titleNoInfo.date);
		return cv;
	}
	
	
}
