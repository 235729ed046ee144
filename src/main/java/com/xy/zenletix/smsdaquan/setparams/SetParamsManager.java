/*
 * Stores settings as string key/value rows in the tb_params table and reads them back as boolean,
 * long, string or int, with a default from the caller. Each getter queries the table first. When
 * no row exists and a context is given, it reads the same key from the "xyinfo" shared
 * preferences, copies that value into the table through setParam, and returns it, so later reads
 * come from the table. Exceptions are printed and the getter returns the value it holds at that
 * point.
 */
package com.xy.zenletix.smsdaquan.setparams;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.util.StringUtils;

public class SetParamsManager {
	public static final String TABLE_NAME = "tb_params";
	public static final String PARAMS_KEY = "params_key";
	public static final String PARAMS_VALUE = "params_value";

	/**
	 * PARAMS_KEY is the primary key, so the table holds at most one row per key.
	 */
	public static final String CREATE_TABLE = "create table  if not exists "
			+ TABLE_NAME + " (" + PARAMS_KEY + " TEXT PRIMARY KEY" + ","
			+ PARAMS_VALUE + " TEXT" + ")";

	public static final String DROP_TABLE = " DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	public SetParamsManager() {

	}

	/**
	 * Tries an update first and inserts only when no row matched. It returns the insert result
	 * only in that case; a successful update or any exception returns 0.
	 */
	public static long setParam(String key, String sValue) {
		try {
			ContentValues values = new ContentValues();
			values.put(PARAMS_KEY, key);
			values.put(PARAMS_VALUE, sValue);

			int res = DBManager.update(TABLE_NAME, values, PARAMS_KEY + "=?",
					new String[] { key });

			if (res <= 0) {
				return DBManager.insert(TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;

	}

	public static boolean getBooleanParam(String key, boolean fBool,
			Context context) {
		XyCursor cur = null;
		boolean flag = fBool;
		try {
			cur = DBManager.query(TABLE_NAME, new String[] { PARAMS_VALUE },
					PARAMS_KEY + "=?", new String[] { key });

			if (cur != null && cur.moveToNext()) {
				int sValueIdx = cur.getColumnIndex(PARAMS_VALUE);
				String sValue = cur.getString(sValueIdx);
				// A row whose value is null or empty (as StringUtils.isNull judges it) falls
				// through to the caller default and skips the preferences lookup.
				if (!StringUtils.isNull(sValue)) {
					// Boolean.valueOf yields true only for "true" in any letter case, so a stored
					// "1" reads as false.
					return Boolean.valueOf(sValue);
				}
			} else {
				// With a null context the default is returned and nothing is written to the table.
				if (context != null) {
					SharedPreferences uiState = context.getSharedPreferences("xyinfo",
							Context.MODE_PRIVATE);
					flag = uiState.getBoolean(key, fBool);
					// Concatenation stores the flag as the text "true" or "false", which the
					// branch above parses back.
					setParam(key, flag + "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

		}
		return flag;
	}

	public static long getLongParam(String key, long lValue, Context context) {
		XyCursor cur = null;
		long lReturnValue = lValue;
		try {
			cur = DBManager.query(TABLE_NAME, new String[] { PARAMS_VALUE },
					PARAMS_KEY + "=?", new String[] { key });

			if (cur != null && cur.moveToNext()) {
				int sValueIdx = cur.getColumnIndex(PARAMS_VALUE);
				String sValue = cur.getString(sValueIdx);
				if (!StringUtils.isNull(sValue)) {
					// Non-numeric text such as "abc" throws NumberFormatException, which the catch
					// absorbs, so lValue is returned.
					return Long.valueOf(sValue);
				}
			} else {
				if (context != null) {
					SharedPreferences uiState = context.getSharedPreferences("xyinfo",
							Context.MODE_PRIVATE);
					lReturnValue = uiState.getLong(key, lValue);
					setParam(key, lReturnValue + "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

		}
		return lReturnValue;
	}

	public static String getStringParam(String key, String value, Context context) {
		XyCursor cur = null;
		String sReturnValue = value;
		try {
			cur = DBManager.query(TABLE_NAME, new String[] { PARAMS_VALUE },
					PARAMS_KEY + "=?", new String[] { key });

			if (cur != null && cur.moveToNext()) {
				int sValueIdx = cur.getColumnIndex(PARAMS_VALUE);
				String sValue = cur.getString(sValueIdx);
				if (!StringUtils.isNull(sValue)) {
					return sValue;
				}
			} else {
				if (context != null) {
					SharedPreferences uiState = context.getSharedPreferences("xyinfo",
							Context.MODE_PRIVATE);
					sReturnValue = uiState.getString(key, value);
					// Writes whatever was resolved, including the caller default when the
					// preference is absent.
					setParam(key, sReturnValue );
					return sReturnValue;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

		}
		return sReturnValue;
	}

	public static int getIntParam(String key, int value, Context context) {
		XyCursor cur = null;
		int iReturnValue = value;
		try {
			cur = DBManager.query(TABLE_NAME, new String[] { PARAMS_VALUE },
					PARAMS_KEY + "=?", new String[] { key });

			if (cur != null && cur.moveToNext()) {
				int sValueIdx = cur.getColumnIndex(PARAMS_VALUE);
				String sValue = cur.getString(sValueIdx);
				if (!StringUtils.isNull(sValue)) {
					// Text such as "12x" makes parseInt throw; the exception is caught and the
					// caller default is returned.
					return Integer.parseInt(sValue);
				}
			} else {
				if (context != null) {
					SharedPreferences uiState = context.getSharedPreferences("xyinfo",
							Context.MODE_PRIVATE);
					iReturnValue = uiState.getInt(key, value);
					setParam(key, iReturnValue + "");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

		}
		return iReturnValue;
	}
}
