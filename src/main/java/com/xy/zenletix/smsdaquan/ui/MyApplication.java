/*
 * Application entry that, at process start, opens the database, creates any missing tables, seeds
 * first-run data and screen constants, then points skin resources at the app package. It then
 * loads messages, signs and category images on three pool threads. It sets the static initComplete
 * flag once all three have reported back, and the splash screen polls that flag before moving on.
 */
package com.xy.zenletix.smsdaquan.ui;

import android.app.Application;
import android.os.AsyncTask;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.XyCallBack;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.db.usesms.UseSmsManager;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.util.ThreadPoolUtil;

public class MyApplication extends Application {

	public static MyApplication application = null;

	/**
	 * Read by the splash screen; it becomes true only after all three loading tasks call back.
	 */
	public static boolean initComplete = false;

	public static String usePlugin;
	
	public static MyApplication getApplication() {
		return application;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();

		application = this;
		// Any failure while setting up the database or constants is printed and startup continues,
		// so the file path and skin setup below still run.
		try {
			DBManager.init(this);
			DBManager.executeSql("create table  if not exists tb_params (params_key TEXT PRIMARY KEY,params_value TEXT)");
			DBManager.executeSql("create table  if not exists tb_use_sms (id INTEGER PRIMARY KEY,sms_fenlei_name TEXT,sms_parent_fenlei_name TEXT,sms_fenlei_type INTEGER,sms_use_count INTEGER,sms_user_lasttime INTEGER)");
			DBManager.executeSql("create table  if not exists tb_online_config (id INTEGER PRIMARY KEY,name TEXT,type INTEGER,url TEXT)");
			DBManager.executeSql("create table  if not exists tb_store_sms (id INTEGER PRIMARY KEY,sms_fenlei_name INTEGER,sms_parent_fenlei_name TEXT,sms_content TEXT,store_date INTEGER)");
			DBManager.executeSql("create table  if not exists tb_batch_sms (id INTEGER PRIMARY KEY,sms_content TEXT,store_date INTEGER)");

			DBManager.executeSql("create table  if not exists tb_jar_info (url TEXT,name TEXT,version TEXT)");

			DBManager.executeSql("create table  if not exists tb_regex (scene_id TEXT,match_id TEXT,regex_text TEXT,version_code TEXT,regex_type INTEGER  DEFAULT '0',state INTEGER  DEFAULT '0' )");
			DBManager.executeSql("create table  if not exists tb_phone_info (id INTEGER PRIMARY KEY,iccid TEXT not null unique,city TEXT,provinces TEXT,operator TEXT,ispost INTEGER DEFAULT '0',num TEXT,cnum TEXT,updateTime LONG,net_updateTime LONG DEFAULT '0')");
			DBManager.executeSql("CREATE TABLE IF NOT EXISTS tb_title_record( id INTEGER PRIMARY KEY, titles TEXT, date INTEGER)");
			
			// 初始化
			Constant.BATCH_COUNT = BatchSmsManager.queryBatchSmsCount();

			 // The first-start flag is cleared before seeding, so seeding does not repeat on later
			 // starts.
			 if(Constant.getIsFirstStart(this)) {
				 Constant.setIsFirstStart(this, false);
				 UseSmsManager.addThreeData(this);
			 }
			  
			//屏幕参数
			Constant.intiDisplayScreen(this);  
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		Constant.initFilePath(this);
		SkinResourceManager.setSkinContext(this, getPackageName());

		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				// The flag is reset first. initSmsData only queues the work, so this task ends
				// before the loading does.
				initComplete = false;
				initSmsData();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {

			}
		};
		task.execute();
	}

	public void initSmsData() {
		final XyCallBack callBack = new XyCallBack() {
			// Counts finished loads; updated under a lock because the three tasks call back from
			// different pool threads.
			int count = 0;

			@Override
			public void execute(Object... obj) {
				if (obj != null) {
					// Only calls with exactly one argument count, and each runnable passes one
					// string.
					if (obj.length == 1) {
						synchronized (this) {
							count++;
							// The third callback, from whichever task finishes last, sets the
							// flag.
							if (count == 3) {
								initComplete = true;
							}
						}

					}
				}
			}
		};

		ThreadPoolUtil.executeRunnable(new Runnable() {
			@Override
			public void run() {
				SmsDaQuanServer.loadAllSms();
				callBack.execute("1");
			}
		});

		ThreadPoolUtil.executeRunnable(new Runnable() {
			@Override
			public void run() {
				SmsDaQuanServer.loadAllSign();
				callBack.execute("2");
			}
		});

		ThreadPoolUtil.executeRunnable(new Runnable() {
			@Override
			public void run() {
				SmsDaQuanServer.loadAllSmsFenLeiImg();
				SmsDaQuanServer.loadAllSmsFenLeiSignImg();
				callBack.execute("3");
			}
		});
	}
}
