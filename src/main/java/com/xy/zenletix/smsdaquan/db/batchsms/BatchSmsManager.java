/*
 * Stores batch SMS texts in tb_batch_sms through DBManager and keeps Constant.BATCH_COUNT, an
 * in-memory count, in step with successful inserts and deletes. The counter is only adjusted here,
 * never reloaded; queryBatchSmsCount reads the stored row count separately. Failures are printed
 * and turned into -1, 0, false or null.
 */
package com.xy.zenletix.smsdaquan.db.batchsms;

import android.content.ContentValues;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;

import java.util.ArrayList;
import java.util.List;

public class BatchSmsManager {

	/**
	 * 添加一条批量短信，已存在时返回-1
	 * @param smsContent 短信内容
	 */
	public static long addBatchSms(String smsContent) {
		try {
			// Duplicates are found by exact text match. A duplicate returns -1 without touching
			// the counter, which is the same value an exception gives.
			if(hasSmsContent(smsContent)) {
				return -1;
			}
			ContentValues map = new ContentValues();
			map.put(BatchSms.SMS_CONTENT, smsContent);
			map.put(BatchSms.STORE_DATE, System.currentTimeMillis());
			long id = DBManager.insert(BatchSms.TABLE_NAME, null, map);
			// The counter grows only when a positive row id comes back.
			if(id > 0) { // 加入到批量短信后，增加批量短信数量
				Constant.BATCH_COUNT++;
			}
			return id;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * 判断批量短信是否存在
	 */
	public static boolean hasSmsContent(String smsContent) {
		XyCursor cur = null;
		try {
			cur = DBManager.query(BatchSms.TABLE_NAME, new String[] {
					BatchSms.ID}, 
					BatchSms.SMS_CONTENT + " = ? ", 
					new String[]{smsContent});
			// getCount is the number of matching rows; a null cursor or an exception falls through
			// to false.
			if(cur != null) {
				if(cur.getCount() > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				try{
					cur.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 根据主键id删除一个批量短信实体
	 * @param batchId 主键id
	 */
	public static int delBatchSms(long batchId) {
		int result = 0;
		try {
			// id is the primary key, so at most one row matches, and lowering the counter by one
			// covers it.
			result = DBManager.delete(BatchSms.TABLE_NAME, BatchSms.ID + " = ? ", new String[]{batchId + ""});
			if(result >= 1) { //删除后，批量短信数量减少
				Constant.BATCH_COUNT--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除所有的批量短信
	 */
	public static int delAllBatchSms() {
		int num = 0;
		try {
			num = DBManager.delete(BatchSms.TABLE_NAME, null, null);
			// An empty table deletes nothing, and the counter is left unchanged.
			if(num >= 1) {
				Constant.BATCH_COUNT = 0;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * 查询所有的批量短信
	 */
	public static List<BatchSms> queryBatchSms() {
		XyCursor cur = null;
		try {
			cur = DBManager.query(BatchSms.TABLE_NAME, 
					new String[] {
					BatchSms.ID, BatchSms.SMS_CONTENT, BatchSms.STORE_DATE}, 
					null, null);
			if(cur != null) {
				int idIndex = cur.getColumnIndex(BatchSms.ID);
				int smsContentIndex = cur.getColumnIndex(BatchSms.SMS_CONTENT);
				int storeDateIndex = cur.getColumnIndex(BatchSms.STORE_DATE);
				BatchSms tempSms = null;
				List<BatchSms> list = new ArrayList<BatchSms>();
				while(cur.moveToNext()) {
					tempSms = new BatchSms();
					tempSms.setId(cur.getLong(idIndex));
					tempSms.setSmsContent(cur.getString(smsContentIndex));
					tempSms.setStoreDate(cur.getLong(storeDateIndex));
					list.add(tempSms);
				}	
				// An empty table gives an empty list, while a null cursor or an exception gives
				// null, so callers must handle both.
				return list;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}
		return null;
	}
	
	/**
	 * 记录所有的批量短息的条数
	 */
	public static int queryBatchSmsCount() {
		int count = 0;
		XyCursor cur = null;
		try {
			cur = DBManager.query(BatchSms.TABLE_NAME, 
					new String[] {BatchSms.ID}, 
					null, null);
			// Only the id column is fetched, and rows are counted with getCount; a null cursor or
			// an error returns 0.
			if((cur != null) && (cur.getCount() > 0)) {
				count = cur.getCount();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}
		return count;
	}
	
}
