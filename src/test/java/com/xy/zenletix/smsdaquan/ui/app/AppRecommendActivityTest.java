package com.xy.zenletix.smsdaquan.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.App;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.ui.LoopbackServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

	/**
	 * The first app is for the market channel only, so without that channel only the second shows.
	 * Its icon address is replaced with the served icon before use.
	 */
	private static final String DOWNLOADED = "<apps><app><showInQudao>market</showInQudao><appname>市场应用</appname></app><app><appname>下载的应用</appname><icon>http://127.0.0.1:1/none.png</icon>"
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
		// isLocal is true while the bundled list is the one shown.
		assertTrue(activity.isLocal);

		// Position 1 is the second shown app, whose download address is checked below.
		list.performItemClick(null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The download opens only after the positive button, and the looper is run for the start.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost/safe.apk", open.getDataString());
	}

	@Test
	public void theChannelOfTheManifestShowsItsApps() {
		// UMENG_CHANNEL in the application metadata stands for the channel set in the manifest.
		Bundle meta = new Bundle();
		meta.putString("UMENG_CHANNEL", "market");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
		// With the market channel, all three bundled apps are listed.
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

	/** The app names of the rows the list shows. */
	private static List<String> shownNames(AppRecommendActivity activity) {
		// getChildCount counts only rows that are laid out, so the looper runs first.
		AppRunner.idle();
		List<String> names = new ArrayList<String>();
		ListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) AppRunner.find(list.getChildAt(i), "name")).getText().toString());
		}
		return names;
	}

	/** Runs the main looper until the condition holds or ten seconds pass. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// The wait itself never fails; callers assert after it returns.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			Thread.sleep(20);
			AppRunner.idle();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOnlineListIsDownloadedWhenTheLocalOneIsOlderThanTwoWeeks() throws Exception {
		LoopbackServer server = new LoopbackServer();
		try {
			// An 8x8 icon, so the width of 8 checked below shows that this icon was loaded.
			Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			icon.eraseColor(Color.BLUE);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, png);
			String iconUrl = server.serve("/icon.png", png.toByteArray());
			String downloaded = DOWNLOADED.replace("http://127.0.0.1:1/none.png", iconUrl);
			String url = server.serve("/mk_app.xml", downloaded.getBytes("UTF-8"));
			// The activity takes the list's address from jinpin_line in these preferences.
			RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
					.putString("jinpin_line", url).commit();
			final AppRecommendActivity activity = open();
			// Waits for the downloaded list to replace the bundled one.
			waitFor(() -> !activity.isLocal);
			assertFalse(activity.isLocal);
			// Only the second app shows; the market app is filtered out as before.
			assertEquals(Arrays.asList("下载的应用"), shownNames(activity));
			final ImageView image = (ImageView) AppRunner.find(list(activity).getChildAt(0), "icon");
			// The icon loads after the row is shown, so the test waits for it.
			waitFor(() -> image.getDrawable() != null);
			assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
			list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppRunner.idle();
			assertEquals("http://localhost/d.apk", shadowOf(activity).getNextStartedActivity().getDataString());

			// Fresh for two weeks: a newer list on the server is not fetched.
			File file = new File(Constant.FILE_PATH + "mk_app.xml");
			// The saved file's time is unchanged only if the list was not fetched again.
			long fetched = file.lastModified();
			// The new app's icon is not on the server: its row keeps no earlier icon.
			server.serve("/mk_app2.xml", downloaded.replace("下载的应用", "新的应用").replace("/icon.png", "/new.png").getBytes("UTF-8"));
			RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
					.putString("jinpin_line", url.replace("mk_app.xml", "mk_app2.xml")).commit();
			activity.checkAppConfig();
			// 300 ms gives a fetch the chance to happen if one were made.
			Thread.sleep(300);
			assertEquals(fetched, file.lastModified());
			// Older than two weeks: fetched again.
			SetParamsManager.setParam("mk_app.xml", (System.currentTimeMillis() - 15L * 24 * 3600 * 1000) + "");
			activity.checkAppConfig();
			waitFor(() -> shownNames(activity).contains("新的应用"));
			assertEquals(Arrays.asList("新的应用"), shownNames(activity));
			// The reused row must not keep the previous app's icon when the new one fails to load.
			assertEquals(null, ((ImageView) AppRunner.find(list(activity).getChildAt(0), "icon")).getDrawable());
		} finally {
			// Stopped even when an assert fails, so the port is released.
			server.stop();
		}
	}
}
