package com.xy.zenletix.smsdaquan.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.App;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.ui.LoopbackServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

	private static final String DOWNLOADED = "<apps><app><appname>下载的应用</appname><icon>http://127.0.0.1:1/none.png</icon>"
			+ "<description>d</description><downurl>http://localhost/d.apk</downurl></app></apps>";

	private AppRecommendActivity open() {
		return Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
	}

	private static ListView list(AppRecommendActivity activity) {
		return (ListView) AppRunner.find(activity, "app_list");
	}

	@Test
	public void bundledAppsAreListedAndATapOpensTheDownloadAfterConfirming() {
		AppRecommendActivity activity = open();
		ListView list = list(activity);
		// The third app is for the "market" channel only.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("多趣短信", ((App) list.getAdapter().getItem(0)).getAppName());
		assertTrue(activity.isLocal);

		list.performItemClick(null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost/safe.apk", open.getDataString());
	}

	@Test
	public void theChannelOfTheManifestShowsItsApps() {
		Bundle meta = new Bundle();
		meta.putString("UMENG_CHANNEL", "market");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
		assertEquals(3, list(open()).getAdapter().getCount());
	}

	@Test
	public void withoutNetworkTheInfoPanelShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppRecommendActivity activity = open();
		assertEquals(View.VISIBLE, AppRunner.find(activity, "info").getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
	}

	@Test
	public void theOnlineListIsDownloadedWhenTheLocalOneIsOlderThanTwoWeeks() throws Exception {
		LoopbackServer server = new LoopbackServer();
		try {
			String url = server.serve("/mk_app.xml", DOWNLOADED.getBytes("UTF-8"));
			RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
					.putString("jinpin_line", url).commit();
			AppRecommendActivity activity = open();
			long end = System.nanoTime() + 10_000_000_000L;
			while (activity.isLocal && System.nanoTime() < end) {
				Thread.sleep(20);
				AppRunner.idle();
			}
			assertFalse(activity.isLocal);
			assertEquals(1, list(activity).getAdapter().getCount());
			assertEquals("下载的应用", ((App) list(activity).getAdapter().getItem(0)).getAppName());

			// Fresh for two weeks: a newer list on the server is not fetched.
			File file = new File(Constant.FILE_PATH + "mk_app.xml");
			long downloaded = file.lastModified();
			server.serve("/mk_app2.xml", DOWNLOADED.replace("下载的应用", "新的应用").getBytes("UTF-8"));
			RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
					.putString("jinpin_line", url.replace("mk_app.xml", "mk_app2.xml")).commit();
			activity.checkAppConfig();
			Thread.sleep(300);
			assertEquals(downloaded, file.lastModified());
			// Older than two weeks: fetched again.
			SetParamsManager.setParam("mk_app.xml", (System.currentTimeMillis() - 15L * 24 * 3600 * 1000) + "");
			activity.checkAppConfig();
			end = System.nanoTime() + 10_000_000_000L;
			while (!"新的应用".equals(((App) list(activity).getAdapter().getItem(0)).getAppName()) && System.nanoTime() < end) {
				Thread.sleep(20);
				AppRunner.idle();
			}
			assertEquals("新的应用", ((App) list(activity).getAdapter().getItem(0)).getAppName());
		} finally {
			server.stop();
		}
	}
}
