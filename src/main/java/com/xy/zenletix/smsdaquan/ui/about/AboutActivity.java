/*
 * Shows the app version, an optional market link and a button that checks for an update. initAfter
 * looks up the views in initUI and then attaches the button listener in initListener. A press
 * calls update, which, for a network type of 0 or 1, shows a progress dialog and passes a callback
 * to XyUtil.updateApplication. The callback turns its first argument into a Handler message, and
 * handleMessage closes the dialog and shows a toast chosen by that code. The count field lasts
 * across checks, so repeated "no update" results show different texts.
 */
package com.xy.zenletix.smsdaquan.ui.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.XyCallBack;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.BaseActivity;
import com.xy.zenletix.smsdaquan.util.UmengEventUtil;
import com.xy.zenletix.smsdaquan.util.XyUtil;

/**
 * 
 * @description: 关于我们
 */
public class AboutActivity extends BaseActivity {
	private Button button_more;
	private TextView textVer;
	/**
	 * Created by showWaitDialog on each update call and dismissed by the handler for every result
	 * code.
	 */
	ProgressDialog dialog = null;
	/**
	 * Number of code-1 results already shown; it stops growing at 2, so the third and later
	 * results all use no_version_update_3.
	 */
	int count = 0;
	@Override
	public void initAfter() {
		super.initAfter();
		// initUI has to run first, because initListener attaches a listener to button_more, which
		// only initUI looks up.
		initUI();
		initListener();
	}

	private void initUI() {
		button_more = (Button) findViewById(SkinResourceManager.getIdentifier(
				this, "button_more", "id"));
		textVer = (TextView) findViewById(SkinResourceManager.getIdentifier(
				this, "text_ver", "id"));
		textVer.setText(getVersion());
		ImageView btnMarket = (ImageView) findViewById(SkinResourceManager
				.getIdentifier(this, "btn_market", "id"));
		View btnMarketLayout = findViewById(SkinResourceManager.getIdentifier(this, "btn_market_layout", "id"));
		// A null, empty or whitespace-only value hides the market row; any other value shows it
		// and enables the click.
		marketurl = this.getResources().getString(R.string.marketurl);
		boolean isStrNull = (marketurl == null || marketurl.trim().length() == 0);
		if(!isStrNull){
			btnMarketLayout.setVisibility(View.VISIBLE);
			btnMarket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only values starting with "http" open a browser; any other non-blank value
					// leaves the click doing nothing.
					if (marketurl.startsWith("http")) {
						Uri uri = Uri.parse(marketurl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						// Tells the browser which app sent the intent, so it can reuse that app's
						// window rather than opening a new one each time.
						it.putExtra("com.android.browser.application_id",getPackageName());
						startActivity(it);
					}
				}
			});
		}else{
			btnMarketLayout.setVisibility(View.GONE);
		}
	}
	private String marketurl;//市场地址

	public String getVersion() {
		// Kept when the package lookup fails, giving "Ver0.0.0"; a found versionName of "1.2"
		// gives "Ver1.2".
		String version = "0.0.0";
		PackageManager pm = getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "Ver" + version;
	}

	private void initListener() {
		final XyCallBack xyCallBack = new XyCallBack() {

			@Override
			public void execute(Object... obj) {
				// A call with no arguments sends -1, which hits the default branch and only closes
				// the dialog.
				int arg = -1;
				if (obj == null || obj.length == 0) {

				} else {
					// The first argument must be an Integer, or this cast throws.
					arg = (Integer) obj[0];
				}
				// Posting through the handler moves the result onto the thread that created the
				// activity, where the dialog and toasts may be touched.
				handler.sendEmptyMessage(arg);
			}
		};
		button_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				update(xyCallBack);
			}
		});
	}

	public void update(XyCallBack xyCallBack) {
		int type = XyUtil.checkNetWork(this);

		// Only types 0 and 1 start a check; any other value shows the toast and opens no dialog.
		if (type == 0 || type == 1) {// 数据连接
			// The dialog must exist before the check starts, since handleMessage dismisses it for
			// any result.
			showWaitDialog();
			UmengEventUtil.checkConfig(this);
			XyUtil.updateApplication(this, xyCallBack, 0);
		} else {
			Toast.makeText(this, "当前没有网络", Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public String getLayoutName() {
		return "about";
	}
	public void showWaitDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在检查，请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			int arg = msg.what;
			switch (arg) {
			case 1:

				// Traced: the first code 1 shows _1 and sets count to 1, the second shows _2 and
				// sets it to 2, and every later one shows _3.
				if (count == 0) {
					Toast.makeText(AboutActivity.this,
							SkinResourceManager.getString(AboutActivity.this,
									"no_version_update_1"), Toast.LENGTH_SHORT)
							.show();
					count++;
				} else if (count == 1) {
					Toast.makeText(AboutActivity.this,
							SkinResourceManager.getString(AboutActivity.this,
									"no_version_update_2"), Toast.LENGTH_SHORT)
							.show();
					count++;
				} else {
					Toast.makeText(AboutActivity.this,
							SkinResourceManager.getString(AboutActivity.this,
									"no_version_update_3"), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				Toast.makeText(AboutActivity.this, "has no update",
						Toast.LENGTH_SHORT).show();
				break;

			case 3:

				Toast.makeText(AboutActivity.this, "time out",
						Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		};
	};
}
