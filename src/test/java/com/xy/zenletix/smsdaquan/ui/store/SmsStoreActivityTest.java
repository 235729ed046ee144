package com.xy.zenletix.smsdaquan.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.ui.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsStoreActivityTest {

	private static final String TEXT = "生日快乐！{我}";

	private SmsStoreActivity store;

	@Before
	public void setUp() throws Exception {
		AppRunner.waitForData();
	}

	private void open() {
		store = Robolectric.buildActivity(SmsStoreActivity.class, AppRunner.openFavourites()).setup().get();
	}

	private void action(String idName) {
		ExpandableListView list = (ExpandableListView) AppRunner.find(store, "store_list");
		if (!list.isGroupExpanded(0)) {
			AppRunner.tapRow(list, 0);
		}
		assertTrue(list.isGroupExpanded(0));
		AppRunner.touch(AppRunner.find(store, idName));
		AppRunner.idle();
	}

	@Test
	public void emptyFavouritesShowTheHint() {
		open();
		assertEquals(View.VISIBLE, AppRunner.find(store, "empty_info").getVisibility());
		assertEquals(View.GONE, AppRunner.find(store, "center_content").getVisibility());
	}

	@Test
	public void favouritesSendShareBasketAndDelete() {
		StoreSmsManager.addStoreSms(TEXT, "zhufu", "生日");
		open();
		ExpandableListView list = (ExpandableListView) AppRunner.find(store, "store_list");
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());

		// Send: no companion client, so the download warning.
		action("send");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// Long press shares the text with the markers replaced.
		list.getExpandableListAdapter().getGroupView(0, false, null, list).performLongClick();
		Intent share = shadowOf(store).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("生日快乐！", share.getStringExtra(Intent.EXTRA_TEXT));
		// Basket.
		action("share");
		assertEquals(1, Constant.BATCH_COUNT);
		assertEquals("1", ((android.widget.TextView) AppRunner.find(store, "txt_count")).getText().toString());
		// Delete: the list empties and the hint shows.
		action("delete");
		assertEquals(0, StoreSmsManager.queryStoreSms() == null ? 0 : StoreSmsManager.queryStoreSms().size());
		assertEquals(View.VISIBLE, AppRunner.find(store, "empty_info").getVisibility());
	}

	@Test
	public void favouritesTimingBroadcastsToTheCompanion() {
		AppRunner.installCompanion("cn.com.xy.zenletix.pro", 9);
		StoreSmsManager.addStoreSms(TEXT, "zhufu", "生日");
		open();
		action("timming");
		Intent sent = AppRunner.lastBroadcast();
		assertEquals("cn.com.xy.douqu.popup_timming", sent.getAction());
		assertEquals("生日快乐！", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTapOpensAFavouriteAndASecondTapClosesIt() {
		StoreSmsManager.addStoreSms(TEXT, "zhufu", "生日");
		open();
		ExpandableListView list = (ExpandableListView) AppRunner.find(store, "store_list");
		AppRunner.tapRow(list, 0);
		assertTrue(list.isGroupExpanded(0));
		assertEquals(View.VISIBLE, AppRunner.find(store, "delete").getVisibility());
		AppRunner.tapRow(list, 0);
		assertFalse(list.isGroupExpanded(0));
	}
}
