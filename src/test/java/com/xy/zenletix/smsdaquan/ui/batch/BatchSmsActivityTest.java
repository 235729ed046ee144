package com.xy.zenletix.smsdaquan.ui.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.batchsms.BatchSmsManager;
import com.xy.zenletix.smsdaquan.ui.AppRunner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BatchSmsActivityTest {

	private BatchSmsActivity batch;

	@Before
	public void setUp() throws Exception {
		// Waits for the app's data before the basket is filled.
		AppRunner.waitForData();
		BatchSmsManager.addBatchSms("one");
		BatchSmsManager.addBatchSms("two");
		BatchSmsManager.addBatchSms("three");
		// The same text is kept once.
		BatchSmsManager.addBatchSms("two");
		// Constant.BATCH_COUNT is the basket count the screens show; the repeated "two" did not
		// raise it.
		assertEquals(3, Constant.BATCH_COUNT);
	}

	private void open() {
		// The basket is opened with the intent the app uses for it.
		batch = Robolectric.buildActivity(BatchSmsActivity.class, AppRunner.openBasket()).setup().get();
	}

	@Test
	public void basketListsDeletesOneAndClearsAll() {
		open();
		ExpandableListView list = (ExpandableListView) AppRunner.find(batch, "batch_list");
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Expands the second text, "two", so its action row with delete is shown.
		list.expandGroup(1);
		AppRunner.idle();
		// The deletion must show in three places: the list, Constant.BATCH_COUNT and the stored
		// count.
		AppRunner.touch(AppRunner.find(batch, "delete"));
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, Constant.BATCH_COUNT);
		assertEquals(2, BatchSmsManager.queryBatchSmsCount());

		// The id is spelled delate_all in the layout.
		AppRunner.find(batch, "delate_all").performClick();
		assertEquals(0, Constant.BATCH_COUNT);
		assertEquals(0, BatchSmsManager.queryBatchSmsCount());
		// An empty basket shows the empty notice.
		assertEquals(View.VISIBLE, AppRunner.find(batch, "empty_info").getVisibility());
	}

	@Test
	public void sendAllWithoutCompanionOffersTheInstall() {
		open();
		AppRunner.find(batch, "send").performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(prompt);
		assertEquals("你没有安装多趣短信，是否安装？", shadowOf(prompt).getMessage().toString());
		// Without the companion app nothing is sent, so all three texts stay in the basket.
		assertEquals(3, BatchSmsManager.queryBatchSmsCount());
	}

	@Test
	public void sendAllBroadcastsTheTextsToTheCompanion() {
		// Installs the companion at version 5, which the screen accepts for sending.
		AppRunner.installCompanion("cn.com.xy.zenletix", 5);
		open();
		AppRunner.find(batch, "send").performClick();
		Intent sent = AppRunner.lastBroadcast();
		assertEquals("cn.com.xy.douqu.batch_send", sent.getAction());
		// The texts go in the order they were added, with "two" only once.
		assertEquals(Arrays.asList("one", "two", "three"), sent.getStringArrayListExtra("batchContentList"));
		// A sent basket is emptied both in storage and on screen.
		assertEquals(0, BatchSmsManager.queryBatchSmsCount());
		assertEquals(View.VISIBLE, AppRunner.find(batch, "empty_info").getVisibility());
	}
}
