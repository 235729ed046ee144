package com.xy.zenletix.smsdaquan.analytic.db;

import android.content.ContentValues;

import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.util.StringUtils;

/**
 * Keeps the SIM locations in tb_phone_info (created by MyApplication), one row per ICCID.
 */
public class IccidInfoManager {

	public static final String TABLE_NAME = "tb_phone_info";
	public static final String ICCID = "iccid";
	public static final String CITY = "city";
	public static final String PROVINCES = "provinces";
	public static final String OPERATOR = "operator";
	public static final String NUM = "num";
	/**
	 * Written only by updateCnum. queryPhoneInfo does not read it back.
	 */
	public static final String CNUM = "cnum";
	public static final String UPDATE_TIME = "updateTime";
	public static final String NET_UPDATE_TIME = "net_updateTime";

	/** The row of this SIM, or null when there is none. */
	public static IccidInfo queryPhoneInfo(String iccid) {
		XyCursor cur = null;
		try {
			// Only the first matching row is read.
			cur = DBManager.query(TABLE_NAME, new String[] { ICCID, CITY, PROVINCES, OPERATOR, NUM,
					UPDATE_TIME, NET_UPDATE_TIME }, ICCID + " = ? ", new String[] { iccid });
			if (cur.moveToNext()) {
				IccidInfo info = new IccidInfo();
				info.setIccid(cur.getString(cur.getColumnIndex(ICCID)));
				info.setCity(cur.getString(cur.getColumnIndex(CITY)));
				info.setProvinces(cur.getString(cur.getColumnIndex(PROVINCES)));
				info.setOperator(cur.getString(cur.getColumnIndex(OPERATOR)));
				info.setNum(cur.getString(cur.getColumnIndex(NUM)));
				info.setUpdateTime(cur.getLong(cur.getColumnIndex(UPDATE_TIME)));
				info.setNetUpdateTime(cur.getLong(cur.getColumnIndex(NET_UPDATE_TIME)));
				return info;
			}
		} catch (Exception e) {
			// A failed query also gives null, as if no row existed.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}

	/** Records the service centre and receive number last seen with this SIM. */
	public static int updateCnum(String iccid, String centerNum, String receiveNum) {
		ContentValues values = new ContentValues();
		values.put(CNUM, centerNum);
		values.put(NUM, receiveNum);
		// Returns the number of rows changed. It is 0 when the SIM has no row yet, because nothing
		// is inserted here.
		return DBManager.update(TABLE_NAME, values, ICCID + " = ? ", new String[] { iccid });
	}

	/**
	 * The number prefix (first seven digits) whose city is still to be found: the receive number
	 * of a SIM whose city is unknown, or "" when there is nothing to look up.
	 */
	public static String getHead(IccidInfo iccidInfo) {
		String num = iccidInfo.getNum();
		// Example: num "13800571500" with no city gives "1380057". A num shorter than 7
		// characters, or a known city, gives "".
		if (StringUtils.isNull(iccidInfo.getCity()) && num != null && num.length() >= 7) {
			return num.substring(0, 7);
		}
		return "";
	}

	/** The location found from the SIM itself. */
	public static long updateOrInsertPhone(IccidInfo iccidInfo) {
		ContentValues values = getValues(iccidInfo);
		// Keeps the lookup's own time rather than the current time.
		values.put(UPDATE_TIME, iccidInfo.getUpdateTime());
		return updateOrInsert(iccidInfo.getIccid(), values);
	}

	/** The location the network reported. */
	public static long updateOrInsertProvince(IccidInfo iccidInfo) {
		ContentValues values = getValues(iccidInfo);
		values.put(NET_UPDATE_TIME, System.currentTimeMillis());
		return updateOrInsert(iccidInfo.getIccid(), values);
	}

	/**
	 * NUM, CNUM and both times are left out, so an update keeps their stored values.
	 */
	private static ContentValues getValues(IccidInfo iccidInfo) {
		ContentValues values = new ContentValues();
		values.put(ICCID, iccidInfo.getIccid());
		values.put(CITY, iccidInfo.getCity());
		values.put(PROVINCES, iccidInfo.getProvinces());
		values.put(OPERATOR, iccidInfo.getOperator());
		return values;
	}

	private static long updateOrInsert(String iccid, ContentValues values) {
		// Update first and insert only when no row matched. The result is the changed row count on
		// update, or else the new row id (-1 when the insert fails).
		int rows = DBManager.update(TABLE_NAME, values, ICCID + " = ? ", new String[] { iccid });
		if (rows > 0) {
			return rows;
		}
		return DBManager.insert(TABLE_NAME, null, values);
	}
}
