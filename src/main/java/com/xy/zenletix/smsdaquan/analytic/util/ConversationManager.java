package com.xy.zenletix.smsdaquan.analytic.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xy.zenletix.smsdaquan.analytic.db.model.MsgInfo;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
	
	public static synchronized List<MsgInfo> collectFindMsgList(Context context){
		List<MsgInfo> list = null;
		Cursor cursor = null;
		try {
			long maxidBak = SetParamsManager.getLongParam("collect_maxSmsId1", -1, context);
			long maxid = maxidBak;
			long maxTimeBak = SetParamsManager.getLongParam("collect_maxTime1", -1, context);
			long maxTime = maxTimeBak;
			String SMS_URI_INBOX = "content://sms/inbox";
			cursor = context.getApplicationContext().getContentResolver().query(
					Uri.parse(SMS_URI_INBOX), new String[] { "_id", "address",
							"body", "date","service_center" }, " (_id > ? or date > ?) and reply_path_present < ?", new String[] {maxid+"", maxTime+"","13021001"},
					" _id asc limit 50 ");
				if (cursor != null) {
					String address = "";
					String msgbody = "";
					String serviceCenter = "";
					long id = 0;
					long date = 0;
					MsgInfo vo = null;
					list = new ArrayList<MsgInfo>();
					int indexAddress = cursor.getColumnIndex("address");
					int indexBody = cursor.getColumnIndex("body");
					int indexDate = cursor.getColumnIndex("date");
					int indexid = cursor.getColumnIndex("_id");
					int indexserviceCenter = cursor.getColumnIndex("service_center");
					while (cursor.moveToNext()) {
						address = cursor.getString(indexAddress);
						msgbody = cursor.getString(indexBody);
						date = cursor.getLong(indexDate);
						serviceCenter = cursor.getString(indexserviceCenter);
						try {
							msgbody = new String(msgbody.getBytes(), "utf8").trim();
						} catch (Exception e) {
							e.printStackTrace();
						}
						id = cursor.getLong(indexid);
						 vo = new MsgInfo();
						vo.setId(id);
						vo.setBody(msgbody);
						vo.setAddress(cursor.getString(indexAddress));
						vo.setServiceCenter(serviceCenter);
						list.add(vo);
						if(maxid < id){
							maxid = id;
						}
						if(maxTime < date){
							maxTime = date;
						}
					}
					if(maxid > maxidBak){
						SetParamsManager.setParam("collect_maxSmsId1", maxid + "");
					}
					if(maxTime > maxTimeBak){
						SetParamsManager.setParam("collect_maxTime1", maxTime + "");
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	public static synchronized List<MsgInfo> findAllMsgThisMonthList(Context context){
		List<MsgInfo> list = null;
		Cursor cursor = null;
		try {
			long maxTime = DateUtil.getMothAgo();
			String SMS_URI_INBOX = "content://sms/inbox";
			cursor = context.getApplicationContext().getContentResolver().query(
					Uri.parse(SMS_URI_INBOX), new String[] { "_id", "address",
							"body", "date" }, "  date > ? ", new String[] {maxTime+""},
					null);
				if (cursor != null) {
					String address = "";
					String msgbody = "";
					long date = 0;
					long id = 0;
					MsgInfo vo = null;
					list = new ArrayList<MsgInfo>();
					int indexAddress = cursor.getColumnIndex("address");
					int indexBody = cursor.getColumnIndex("body");
					int indexDate = cursor.getColumnIndex("date");
					int indexid = cursor.getColumnIndex("_id");
					while (cursor.moveToNext()) {
						address = cursor.getString(indexAddress);
						msgbody = cursor.getString(indexBody);
						date = cursor.getLong(indexDate);
						try {
							msgbody = new String(msgbody.getBytes(), "utf8").trim();
						} catch (Exception e) {
							e.printStackTrace();
						}
						id = cursor.getLong(indexid);
						vo = new MsgInfo();
						vo.setId(id);
						vo.setBody(msgbody);
						vo.setAddress(cursor.getString(indexAddress));
						list.add(vo);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

}
