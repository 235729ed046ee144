package com.xy.zenletix.smsdaquan.sogouapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.ui.MyApplication;
import com.xy.zenletix.smsdaquan.ui.StartMainActivity;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SogouEntryActivityTest {

	/** The launch of the input method: its activity asks for a result with its extras. */
	private static Intent fromInputMethod() {
		// An explicit component by class name, carrying the extra that the input method sends.
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), SogouEntryActivity.class.getName())
				.putExtra("TEXT_BEFORE_CURSOR", "你好");
	}

	@Before
	public void setUp() throws Exception {
		AppRunner.waitForData();
	}

	@After
	public void tearDown() {
		// The cold-start test empties the sign map; this reloads it for the next test.
		SmsDaQuanServer.loadAllSign();
		// A static flag shared by all tests; the cold-start test clears it.
		MyApplication.initComplete = true;
	}

	/**
	 * Set by openCategory and used afterwards to hand the result back to the Sogou entry.
	 */
	private ShadowActivity.IntentForResult forResult;

	/** Opens 生日 from the bless tab of the Sogou entry; returns the category screen. */
	private StorageActivity openCategory(SogouEntryActivity sogou) {
		// SogouEntryActivity is a MainActivity, so the main screen's tap helper serves it too.
		AppRunner.tapCategory(sogou, 2, "gridview_sms_bless", "生日");
		forResult = shadowOf(sogou).getNextStartedActivityForResult();
		// The entry's request code; a result arriving under another code would not be handed on.
		assertEquals(SogouEntryActivity.Sogou, forResult.requestCode);
		// Robolectric only records the started intent, so the category screen is built from it
		// here.
		StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, forResult.intent).setup().get();
		AppRunner.tapRow((ExpandableListView) AppRunner.find(storage, "storage_list"), 0);
		return storage;
	}

	@Test
	public void insertHandsTheTextBackToTheInputMethod() {
		SogouEntryActivity sogou = Robolectric.buildActivity(SogouEntryActivity.class, fromInputMethod()).setup().get();
		// Tabs without menu and basket.
		assertEquals(View.GONE, AppRunner.find(AppRunner.page(sogou, 0), "img_festival_menu").getVisibility());

		StorageActivity storage = openCategory(sogou);
		assertEquals("插入", ((TextView) AppRunner.find(storage, "ok_text")).getText().toString());
		assertEquals(View.GONE, AppRunner.find(storage, "timming").getVisibility());
		AppRunner.touch(AppRunner.find(storage, "send"));
		assertTrue(storage.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(storage).getResultCode());
		Intent result = shadowOf(storage).getResultIntent();
		// The expected text is the first message of 生日 with "{我}" taken out.
		String text = SmsDaQuanServer.getFenLeiByFenLieName("生日").getSmsList().get(0).getContent().replace("{我}", "");
		assertEquals(text, result.getStringExtra("content"));

		// The category screen's result reaches the Sogou entry, which returns it and closes.
		shadowOf(sogou).receiveResult(forResult.intent, Activity.RESULT_OK, result);
		assertTrue(sogou.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sogou).getResultCode());
		assertEquals(text, shadowOf(sogou).getResultIntent().getStringExtra("APP_RESULT_CONTENT"));
		assertEquals("com.xy.zenletix.smsdaquan", shadowOf(sogou).getResultIntent().getStringExtra("APP_RESULT_PACKAGE_NAME"));
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		SogouEntryActivity sogou = Robolectric.buildActivity(SogouEntryActivity.class, fromInputMethod()).setup().get();
		StorageActivity storage = openCategory(sogou);
		assertEquals("复制", ((TextView) AppRunner.find(storage, "next_text")).getText().toString());
		AppRunner.touch(AppRunner.find(storage, "share"));
		ClipboardManager clipboard = (ClipboardManager) storage.getSystemService(Context.CLIPBOARD_SERVICE);
		String text = SmsDaQuanServer.getFenLeiByFenLieName("生日").getSmsList().get(0).getContent().replace("{我}", "");
		assertEquals(text, clipboard.getText().toString());
	}

	/** The input method's screen: asks for a text and keeps the result it receives. */
	public static class InputMethodActivity extends Activity {
		/**
		 * MIN_VALUE means that no result came, and is unlike RESULT_OK (-1) and RESULT_CANCELED
		 * (0).
		 */
		int resultCode = Integer.MIN_VALUE;
		Intent result;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.resultCode = resultCode;
			this.result = data;
		}
	}

	@Test
	public void afterAColdStartInsertStillReachesTheInputMethod() throws Exception {
		// An empty sign map and an unfinished init make the launch look like a cold start.
		SmsDaQuanServer.getSignMap().clear();
		MyApplication.initComplete = false;
		InputMethodActivity inputMethod = Robolectric.buildActivity(InputMethodActivity.class).setup().get();
		inputMethod.startActivityForResult(fromInputMethod(), 1);
		ShadowActivity.IntentForResult request = shadowOf(inputMethod).getNextStartedActivityForResult();
		// The same launch, taken from the list of all started screens.
		assertEquals(request.intent, shadowOf(inputMethod).getNextStartedActivity());
		SogouEntryActivity first = Robolectric.buildActivity(SogouEntryActivity.class, request.intent).setup().get();
		assertTrue(first.isFinishing());
		Intent splashIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(StartMainActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertTrue(splashIntent.getBooleanExtra("IFSougou", false));

		StartMainActivity splash = Robolectric.buildActivity(StartMainActivity.class, splashIntent).setup().get();
		// Loading ends while the splash screen waits, so it can start the entry again.
		SmsDaQuanServer.loadAllSign();
		MyApplication.initComplete = true;
		Intent back = AppRunner.waitForNextActivity(splash);
		assertEquals(SogouEntryActivity.class.getName(), back.getComponent().getClassName());

		SogouEntryActivity sogou = Robolectric.buildActivity(SogouEntryActivity.class, back).setup().get();
		StorageActivity storage = openCategory(sogou);
		AppRunner.touch(AppRunner.find(storage, "send"));
		shadowOf(sogou).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(storage).getResultIntent());
		assertTrue(sogou.isFinishing());
		// As Android does: the result goes to the screen that asked for it when every screen
		// started on the way forwards the request.
		if (forwards(splashIntent) && forwards(back)) {
			shadowOf(inputMethod).receiveResult(request.intent, shadowOf(sogou).getResultCode(), shadowOf(sogou).getResultIntent());
		}
		assertEquals(Activity.RESULT_OK, inputMethod.resultCode);
		String text = SmsDaQuanServer.getFenLeiByFenLieName("生日").getSmsList().get(0).getContent().replace("{我}", "");
		assertEquals(text, inputMethod.result.getStringExtra("APP_RESULT_CONTENT"));
	}

	private static boolean forwards(Intent intent) {
		return (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0;
	}
}
