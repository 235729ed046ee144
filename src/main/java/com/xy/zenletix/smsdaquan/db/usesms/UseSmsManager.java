/*
 * Tracks how often and how recently each category pair is used, keyed by parent name, name and
 * type, and reads back pairs ordered by recency or by use count. addUseSmsFenLei inserts a row
 * with count 1 or increments the existing row, and addThreeData seeds pairs from a string-array
 * resource. The query methods return lists of {parent name, name} arrays, or null when nothing
 * matched or an error was caught. Each method closes its cursor in a finally block.
 */
package com.xy.zenletix.smsdaquan.db.usesms;

import android.content.ContentValues;
import android.content.Context;

import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.ui.MyApplication;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UseSmsManager {
	public static final String ID = "id";
	public static final String SMS_FENLEI_NAME = "sms_fenlei_name";
	public static final String SMS_PARENT_FENLEI_NAME = "sms_parent_fenlei_name";
	public static final String SMS_FENLEI_TYPE = "sms_fenlei_type";
	public static final String SMS_FENLEI_COUNT = "sms_use_count";
	public static final String SMS_FENLEI_LASTTIME = "sms_user_lasttime";
	public static final String TABLE_NAME = "tb_use_sms";

	/**
	 * No unique constraint is declared, so each (parent, name, type) triple stays on one row only
	 * because addUseSmsFenLei queries before it inserts.
	 */
	public static final String CREATE_TABLE = "create table  if not exists "
			+ TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY," + SMS_FENLEI_NAME
			+ " TEXT," + SMS_PARENT_FENLEI_NAME + " TEXT,"
			+ SMS_FENLEI_TYPE + " INTEGER," + SMS_FENLEI_COUNT + " INTEGER,"
			+ SMS_FENLEI_LASTTIME + " INTEGER)";
	public static final String DROP_TABLE = " DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	/**
	 * * 记录该分类被使用的次数
	 * @return
	 */
	public static long addUseSmsFenLei(String parentFenLeiName,String fenLeiName,int usetype){
		XyCursor cursor = null;
		try {
			// Returns -1 without touching the table when StringUtils.isNull reports either name.
			if(StringUtils.isNull(parentFenLeiName) || StringUtils.isNull(fenLeiName)){
				return -1;
			}
			LogManager.d("test14", "addUseSmsFenLei : " + parentFenLeiName + " fenLeiName: " + fenLeiName +" usetype: " +usetype);
			cursor = DBManager.query(TABLE_NAME, new String[] {SMS_FENLEI_COUNT },
					SMS_PARENT_FENLEI_NAME + "=? and "
							+ SMS_FENLEI_NAME + "=? and " + SMS_FENLEI_TYPE
							+ "=?", new String[] { parentFenLeiName, fenLeiName ,usetype+""});
			long re = -1;
			// A missing triple is inserted with count 1 and the current time; re takes the
			// insert's result only on this path.
			if(cursor == null || cursor.getCount() <= 0){
				ContentValues values = new ContentValues();
				values.put(SMS_FENLEI_NAME, fenLeiName);
				values.put(SMS_PARENT_FENLEI_NAME, parentFenLeiName);
				values.put(SMS_FENLEI_TYPE, usetype);
				values.put(SMS_FENLEI_COUNT, 1);
				values.put(SMS_FENLEI_LASTTIME, System.currentTimeMillis());
				re = DBManager.insert(TABLE_NAME, null, values);
			}else{
				LogManager.d("test14", "cursor.getCount(): " + cursor.getCount());
				// Reads the stored count and writes count + 1 with a new timestamp, so 3 becomes
				// 4; re stays -1, and the method returns that -1 after a successful increment as
				// well.
				if(cursor.moveToNext()){
					int countIndex = cursor.getColumnIndex(SMS_FENLEI_COUNT);
					int count = cursor.getInt(countIndex);
					ContentValues values = new ContentValues();
					values.put(SMS_FENLEI_COUNT, count + 1);
					values.put(SMS_FENLEI_LASTTIME, System.currentTimeMillis());
					DBManager.update(TABLE_NAME, values,
							SMS_PARENT_FENLEI_NAME + "=? and "
									+ SMS_FENLEI_NAME + "=? and " + SMS_FENLEI_TYPE + "=?",
									new String[] { parentFenLeiName, fenLeiName ,usetype+""});
				}
			}
			return re;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception has been caught.
		return -1;
	}
	
	public static void addThreeData(Context context){
		String[] str = MyApplication.getApplication().getResources().getStringArray(R.array.default_fenlei);
		LogManager.i("test14", "addThreeData str = " + str.length);
		for(int i = 0;i < str.length;i++){
			// Each entry has the form "parent$name"; the '$' is escaped because split takes a
			// regular expression, and an entry without '$' makes fenlei[1] throw, which this
			// method does not catch.
			String[] fenlei = str[i].split("\\$");
			// All seeded pairs use type 1; calling this again increments the counts of pairs that
			// already exist.
			addUseSmsFenLei(fenlei[0], fenlei[1], 1);
		}
	}
	
	/**
	 * * 返回最近使用的分类数
	 * @return
	 */
	public static ArrayList<String[]> queryLastTimeUseSmsFenLei(int count){
		XyCursor cursor = null;
		ArrayList<String[]> res = null;
		try {
			// Grouping by parent and name merges rows that differ only in type, and in each group
			// SQLite takes the time of one of the merged rows. The limit is appended to the order
			// clause, so count 5 gives "sms_user_lasttime desc limit 5".
			cursor = DBManager.query(TABLE_NAME, 
					new String[]{SMS_PARENT_FENLEI_NAME,SMS_FENLEI_NAME}, 
					null, null, 
					SMS_PARENT_FENLEI_NAME+","+SMS_FENLEI_NAME, null,  
					SMS_FENLEI_LASTTIME + " desc limit "+count);
			LogManager.i("view", "cursor = " + cursor);
			LogManager.i("view", "cursor.count = " + cursor.getCount());
			// An empty result leaves res null rather than returning an empty list.
			if(cursor != null && cursor.getCount() > 0){
				int pNameIndex = cursor.getColumnIndex(SMS_PARENT_FENLEI_NAME);
				int nameIndex = cursor.getColumnIndex(SMS_FENLEI_NAME);
				res = new ArrayList<String[]>();
				while(cursor.moveToNext()){
					String[] temp = new String[]{cursor.getString(pNameIndex),cursor.getString(nameIndex)};
					res.add(temp);
				}
				return res;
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
		
		return res;
	}
	
	/**
	 * * 返回最近使用的分类数
	 * @return
	 */
	public static ArrayList<String[]> queryLastTimeUseSmsFenLei(int count,List<String> noUserfenLeiNameList){
		XyCursor cursor = null;
		ArrayList<String[]> res = null;
		try {
			StringBuffer sb = new StringBuffer();
			List<String> args = new ArrayList<String>();
			// Every condition is prefixed with " AND " and the leading " AND" is cut off below.
			sb.append(" AND ");
			// A fixed category name, written as a Unicode-escaped literal, is always excluded and
			// needs no bind argument.
			sb.append(SMS_FENLEI_NAME + " != '" + "\u6f6e\u4eba\u6f6e\u8bed" + "'");
			if(noUserfenLeiNameList != null && !noUserfenLeiNameList.isEmpty()){
				// Each excluded name adds one "!= ?" placeholder and one matching argument, so the
				// two stay in the same order.
				for(String fenLei : noUserfenLeiNameList){
					sb.append(" AND ");
					sb.append(SMS_FENLEI_NAME + " != ?");
					args.add(fenLei);
				}
			}
			String sel = null;
			if(sb.length() > 4){
				// The fixed clause is always present, so this test always passes; for the list
				// ["a","b"], sel becomes " sms_fenlei_name != '…' AND sms_fenlei_name != ? AND
				// sms_fenlei_name != ?" with arguments {a, b}.
				sel = sb.substring(4);
			}
			// Null when no names were passed, because then the fixed clause is the only condition
			// and it has no placeholder.
			String[] selArgs = args.isEmpty() ? null : args.toArray(new String[args.size()]);
			cursor = DBManager.query(TABLE_NAME, 
					new String[]{SMS_PARENT_FENLEI_NAME,SMS_FENLEI_NAME}, 
					sel, selArgs, 
					SMS_PARENT_FENLEI_NAME+","+SMS_FENLEI_NAME, null,  
					SMS_FENLEI_LASTTIME + " desc limit "+count);
			if(cursor != null && cursor.getCount() > 0){
				int pNameIndex = cursor.getColumnIndex(SMS_PARENT_FENLEI_NAME);
				int nameIndex = cursor.getColumnIndex(SMS_FENLEI_NAME);
				res = new ArrayList<String[]>();
				while(cursor.moveToNext()){
					String[] temp = new String[]{cursor.getString(pNameIndex),cursor.getString(nameIndex)};
					res.add(temp);
				}
				return res;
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
		
		return res;
	}
	
	/**
	 * 返回使用次数最多的分类数
	 * @param count
	 * @return
	 */
	public static ArrayList<String[]> queryMaxCountUseSmsFenLei(int count){
		XyCursor cursor = null;
		ArrayList<String[]> res = null;
		try {
			// With no grouping, the same (parent, name) pair can appear once for each type it was
			// stored with, in order of use count from highest down.
			cursor = DBManager.query(TABLE_NAME, 
					new String[]{SMS_PARENT_FENLEI_NAME,SMS_FENLEI_NAME}, 
					null, null,  
					null, null, 
					SMS_FENLEI_COUNT + " desc limit "+count);
			if(cursor != null && cursor.getCount() > 0){
				int pNameIndex = cursor.getColumnIndex(SMS_PARENT_FENLEI_NAME);
				int nameIndex = cursor.getColumnIndex(SMS_FENLEI_NAME);
				res = new ArrayList<String[]>();
				while(cursor.moveToNext()){
					String[] temp = new String[]{cursor.getString(pNameIndex),cursor.getString(nameIndex)};
					res.add(temp);
				}
				return res;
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
		
		return res;
	}
}
