/*
 * Lists recommended apps read from mk_app.xml and, after a confirm dialog, opens an app's download
 * URL. On each onResume, checkAppConfig may start a background download of a newer file,
 * setInfoVisibility switches between the list and the info layout by network state, and the file
 * is then parsed from Constant.FILE_PATH, or from assets when that file is missing. isLocal
 * records which source was used, and the adapter reads it. A successful download posts 1 to the
 * handler, which runs onResume again to load the new file; a failure posts -1 and shows a toast.
 */
package com.xy.zenletix.smsdaquan.ui.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.XyCallBack;
import com.xy.zenletix.smsdaquan.db.app.AppConfig;
import com.xy.zenletix.smsdaquan.db.app.AppManager;
import com.xy.zenletix.smsdaquan.model.App;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.util.FileUtils;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.ThreadPoolUtil;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 
 * [APP精品推荐]
 * 
 * 
 */
public class AppRecommendActivity extends BaseActivity {

	/**
	 * True when the list came from the bundled asset; the adapter then takes icons from skin
	 * drawables instead of loading URLs.
	 */
	public boolean isLocal = false;
	private TextView sms_title;// 标题

	private ImageView tool_back; // 顶部返回

	/** 列表 */
	private ListView appList;
	private AppAdpter appAdpter;
	private LinearLayout info;
	
	@Override
	public void initAfter() {
		sms_title = (TextView) findViewById(SkinResourceManager.getIdentifier(
				this, "set_title", "id"));
		Drawable setHeadDrawable = SkinResourceManager.getDrawable2(this,
				"set_head");
		// A skin header drawable replaces the title text; without one, only the text color may
		// change.
		if (setHeadDrawable != null) {
			sms_title.setText("");
			sms_title.setBackgroundDrawable(setHeadDrawable);
		} else {
			int titleColor = SkinResourceManager.getColor(this,
					"color_sms_title");
			// Colors of -1 and 0 are skipped, which keeps the layout's own color.
			if (titleColor != -1 && titleColor != 0) {// -1即白色
				sms_title.setTextColor(titleColor);
			}
		}
		appList = (ListView) findViewById(SkinResourceManager.getIdentifier(
				this, "app_list", "id"));
		info = (LinearLayout) findViewById(SkinResourceManager.getIdentifier(
				this, "info", "id"));
		tool_back = (ImageView) findViewById(SkinResourceManager.getIdentifier(
				this, "tool_back", "id"));
		tool_back.setImageDrawable(SkinResourceManager.getDrawable(this,
				"tool_back_s"));
		tool_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		appAdpter = new AppAdpter(this);
		appList.setAdapter(appAdpter);

		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// getItem returns null for a position past the end; showDialog then fails inside
				// its try block, and the error is only logged.
				App bean = appAdpter.getItem(pos);
				showDialog(bean);

			}
		});
	}

	private void showDialog(final App app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确定下载应用")
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// A null app, a null URL or an activity-not-found error thrown
								// here is caught and printed, so the dialog just closes.
								try {
									Uri uri = Uri.parse(app.getDownurl());
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public String getLayoutName() {
		return "apprecommend";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The download check only starts a background task, so this pass parses whatever file is
		// already on disk; a finished download triggers another onResume.
		checkAppConfig();
		setInfoVisibility();
		InputStream is = FileUtils
				.getInputStreamFromFile(Constant.FILE_PATH + "mk_app.xml");
		// A missing downloaded file falls back to the copy bundled in assets.
		if (null == is) {
			isLocal = true;
			try {
				is = getAssets().open("mk_app.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			isLocal = false;
		}
		List<App> appList = AppManager.parseAppList(this, is);
		appAdpter.putAppList(appList);
		// Needed after putAppList, which changes the list without notifying the ListView.
		appAdpter.notifyDataSetChanged();
	}

	public void setInfoVisibility() {
		// Only a checkNetWork result of -1 hides the list; any other value shows it.
		if(XyUtil.checkNetWork(this) == -1){
			appList.setVisibility(View.GONE);
			info.setVisibility(View.VISIBLE);
		} else {
			appList.setVisibility(View.VISIBLE);
			info.setVisibility(View.GONE);
		}
	}
	public void checkAppConfig() {
		// The "mk_app.xml" param holds the last download time; when unset it reads as 0, so 0 +
		// 1209600000 (14 days in ms) is already past and the check continues even if the file
		// exists.
		File file = new File(Constant.FILE_PATH + "mk_app.xml");
		// 本地配置两周内已更新过则不再下载
		if (file.exists()
				&& System.currentTimeMillis() < SetParamsManager.getLongParam(
						"mk_app.xml", 0L, this) + 1209600000L) {
			return;
		}
		// The URL comes from Umeng online config under a key held in the skin strings; a blank
		// value stops the download.
		final String appUrl = MobclickAgent.getConfigParams(this,
				SkinResourceManager.getString(this, "jinpin_line_key"));
		if (StringUtils.isNull(appUrl)) {
			return;
		}
		// A second gate from the database record: no record or an empty URL goes ahead, otherwise
		// it downloads only when the file is missing or the record's updateTime is more than 14
		// days old.
		AppConfig app = AppManager.queryAppconfig();
		if (app == null || StringUtils.isNull(app.getUrl())) {
		} else {
			if (!file.exists()
					|| System.currentTimeMillis() > app.getUpdateTime()
							+ 1209600000L) {
			} else {
				return;
			}
		}

		final XyCallBack xyCallBack = new XyCallBack() {

			@Override
			public void execute(Object... obj) {
				// A call with no arguments sends -11, which the handler ignores.
				int arg = -11;
				if (obj == null || obj.length == 0) {

				} else {
					arg = (Integer) obj[0];
				}
				handler.sendEmptyMessage(arg);
			}
		};

		// The download runs on a pool thread; its result comes back to the UI thread through the
		// handler.
		ThreadPoolUtil.executeRunnable(new Runnable() {
			public void run() {
				int result = FileUtils.downFile(appUrl, Constant.FILE_PATH,
						"mk_app.xml");
				// A result of 0 counts as success; the stored URL and time make the next
				// checkAppConfig within 14 days return early.
				if (result == 0) {
					AppManager.insertOrUpdateAppConfig(appUrl);
					SetParamsManager.setParam("mk_app.xml", System
							.currentTimeMillis() + "");
					xyCallBack.execute(1);
				} else {
					xyCallBack.execute(-1);
				}
			}
		});
	}

	public void SetFontsType(Typeface typeface) {
		// Only the title view gets the typeface.
		sms_title.setTypeface(typeface);
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int arg = msg.what;
			switch (arg) {
			case 1:
				// The reload parses the new file; its checkAppConfig returns early because the
				// download time was just stored, so this does not loop.
				onResume();
				break;
			case -1:
				Toast.makeText(AppRecommendActivity.this, "下载配置文件失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
}
