/*
 * Static helpers for the saved-SMS table: add with a duplicate check, test for existing content,
 * delete by id, list every row, and count rows. Each method goes through DBManager, closes any
 * cursor it opened in a finally block, and catches exceptions by printing them and returning a
 * fallback value (-1, 0, false or null). addStoreSms calls hasSmsContent before inserting, so a
 * given content string is stored once; the check and the insert are two separate calls.
 */
package com.xy.zenletix.smsdaquan.db.storesms;

import android.content.ContentValues;

import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;

import java.util.ArrayList;
import java.util.List;

public class StoreSmsManager {
	/**
	 * 往数据库中添加一条短信（内容已存在时不添加，返回-1）
	 * 
	 * @param smsContent
	 * @param smsParentFenLeiName
	 * @param smsFenLeiName
	 */
	public static long addStoreSms(String smsContent,
			String smsParentFenLeiName, String smsFenLeiName) {
		long re = -1;
		try {

			// When the content already exists, re stays -1, the same value returned after an
			// exception, so a caller cannot tell a duplicate from a failure.
			if (!hasSmsContent(smsContent)) {
				ContentValues values = new ContentValues();
				values.put(StoreSms.SMS_CONTENT, smsContent);
				values.put(StoreSms.SMS_FENLEI_NAME, smsFenLeiName);
				values.put(StoreSms.SMS_PARENT_FENLEI_NAME, smsParentFenLeiName);
				values.put(StoreSms.STORE_DATE, System.currentTimeMillis());
				re = DBManager.insert(StoreSms.TABLE_NAME, null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * 查询数据库中是否已经存在某条短信的内容
	 * @param smsContent
	 * @return
	 */
	public static boolean hasSmsContent(String smsContent) {
		XyCursor cursor = null;
		try {
			// Only the id column is fetched because the row count is all the method needs.
			cursor = DBManager.query(StoreSms.TABLE_NAME, new String[] { StoreSms.ID },
					StoreSms.SMS_CONTENT + " = ? ",
					new String[] { smsContent });
			if(cursor != null){
				if(cursor.getCount() > 0){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 从数据库中删除一条短信
	 * 
	 * @param id
	 */
	public static int delStoreSms(long id) {
		int re = 0;
		try {
			 // The id is turned into a string to bind it to the placeholder; if the call throws,
			 // re stays 0.
			 re = DBManager.delete(StoreSms.TABLE_NAME, StoreSms.ID
					+ " = ? ",
					new String[] { id + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * 从数据库中查询出所有收藏的短信
	 * 
	 * @return
	 */
	public static List<StoreSms> queryStoreSms() {
		XyCursor cursor = null;
		try {
			cursor = DBManager.query(StoreSms.TABLE_NAME, new String[] {
					StoreSms.ID, StoreSms.SMS_CONTENT, StoreSms.SMS_FENLEI_NAME,
					StoreSms.SMS_PARENT_FENLEI_NAME, StoreSms.STORE_DATE }, null, null);
			if (cursor != null) {
				// Column indexes are looked up once before the loop instead of once for each row.
				int idIndex = cursor.getColumnIndex(StoreSms.ID);
				int smsContentIndex = cursor.getColumnIndex(StoreSms.SMS_CONTENT);
				int fenLeiIndex = cursor.getColumnIndex(StoreSms.SMS_FENLEI_NAME);
				int pFenLeiIndex = cursor.getColumnIndex(StoreSms.SMS_PARENT_FENLEI_NAME);
				int dateIndex = cursor.getColumnIndex(StoreSms.STORE_DATE);
				List<StoreSms> list = new ArrayList<StoreSms>();
				while (cursor.moveToNext()) {
					StoreSms info = new StoreSms();
					info.setId(cursor.getLong(idIndex));
					info.setSmsContent(cursor.getString(smsContentIndex));
					info.setStoreDate(cursor.getLong(dateIndex));
					info.setSmsFenleiName(cursor.getString(fenLeiIndex));
					info.setSmsParentFenleiName(cursor.getString(pFenLeiIndex));
					list.add(info);
				}
				// An empty table yields an empty list; null comes back only when the cursor is
				// null or an exception is caught.
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 获得收藏表对应的记录数
	 * @return
	 */
	public static int queryStoreSmsCount() {
		XyCursor cursor = null;
		try {
			// Fetches the id column and takes the cursor's row count; the literal "id" matches
			// StoreSms.ID.
			cursor = DBManager.query(StoreSms.TABLE_NAME, new String[] {"id" }, null, null);
			int count = 0;
			if(cursor != null){
				count = cursor.getCount();
			}
			// A null cursor gives 0, the same value returned from the catch block.
			if (cursor == null) {
				return 0;
			}else{
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
}
