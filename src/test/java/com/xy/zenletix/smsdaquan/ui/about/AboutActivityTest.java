package com.xy.zenletix.smsdaquan.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.xy.zenletix.smsdaquan.ui.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void tearDown() {
		UmengUpdateAgent.setResponse(null);
	}

	/**
	 * Taps the update check and runs the looper, so its toast or dialog is out before the asserts.
	 */
	private void check(AboutActivity about) {
		AppRunner.find(about, "button_more").performClick();
		AppRunner.idle();
	}

	@Test
	public void aboutShowsTheVersionAndAnswersTheUpdateCheck() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Ver1.0", ((TextView) AppRunner.find(about, "text_ver")).getText().toString());
		// marketurl is empty: no market button.
		assertEquals(View.GONE, AppRunner.find(about, "btn_market_layout").getVisibility());

		// Each repeated check with no update gives a sharper message, and the fourth repeats the
		// third.
		String[] expected = { "已经是最新版本", "真的已经是最新版本了", "别点了，真的没有新版本", "别点了，真的没有新版本" };
		for (String text : expected) {
			check(about);
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}

		// With an update available, the same button opens a dialog titled with the version.
		UmengUpdateAgent.setResponse(new UpdateResponse("2.0", "新功能"));
		check(about);
		assertEquals("2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void withoutNetworkTheCheckSaysSo() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		check(about);
		assertEquals("当前没有网络", ShadowToast.getTextOfLatestToast());
	}
}
