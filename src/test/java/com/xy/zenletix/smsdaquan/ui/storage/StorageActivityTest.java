package com.xy.zenletix.smsdaquan.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSmsManager;
import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.ui.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

	private StorageActivity storage;
	private SmsFenLei fenLei;

	/** Opens the category as the user does: festival tab, tap on the category. */
	private void open(String name) throws Exception {
		// Tab 1 is the festival tab; the intent is the one the main screen starts on the tap.
		Intent intent = AppRunner.openCategory(1, "gridview_sms_festival", name);
		fenLei = (SmsFenLei) intent.getSerializableExtra("smsFenLei");
		storage = Robolectric.buildActivity(StorageActivity.class, intent).setup().get();
	}

	private ExpandableListView list() {
		return (ExpandableListView) AppRunner.find(storage, "storage_list");
	}

	/** Opens a text by a tap on its row and touches one of its actions. */
	private void action(int group, String idName) {
		// A tap toggles the row, so it is tapped only when closed; a tap on an open row would
		// close it.
		if (!list().isGroupExpanded(group)) {
			AppRunner.tapRow(list(), group);
		}
		assertTrue(list().isGroupExpanded(group));
		AppRunner.touch(AppRunner.find(storage, idName));
		AppRunner.idle();
	}

	@Test
	public void categoryScreenListsTextsWithCountsAndSkin() throws Exception {
		open("春节");
		ExpandableListView list = list();
		assertEquals(fenLei.getSmsCount(), list.getExpandableListAdapter().getGroupCount());
		assertEquals("春节", ((TextView) AppRunner.find(storage, "sms_title")).getText().toString());
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		String text = ((TextView) AppRunner.find(row, "content")).getText().toString();
		// As shown, [我] becomes 我 and {我} is removed.
		assertEquals(fenLei.getSmsList().get(0).getContent().replace("[我]", "我").replace("{我}", ""), text);
		// The count uses the length of the text as shown, after the markers are replaced.
		assertEquals("(" + text.length() + "/1)", ((TextView) AppRunner.find(row, "count")).getText().toString());
		// 春节 is sign type 1: the screen takes the spring festival skin.
		assertEquals(R.drawable.chunjie_top, shadowOf(AppRunner.find(storage, "header").getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.chunjie_bg, shadowOf(AppRunner.find(storage, "center_content").getBackground()).getCreatedFromResId());
	}

	@Test
	public void signTabsFilterTheTexts() throws Exception {
		open("春节");
		LinearLayout footer = (LinearLayout) AppRunner.find(storage, "footer");
		// 全部 and the category's signs 朋友, 长辈, 同事.
		assertEquals(4, footer.getChildCount());
		// Child 2 is the 长辈 tab.
		assertEquals("长辈", ((TextView) AppRunner.find(footer.getChildAt(2), "textView")).getText().toString());
		footer.getChildAt(2).performClick();
		ExpandableListView list = list();
		int shown = list.getExpandableListAdapter().getGroupCount();
		int expected = 0;
		for (SmsContent sms : fenLei.getSmsList()) {
			// The test counts texts whose sign string holds "1" as those with the 长辈 sign.
			if (sms.getSignsString().contains("1")) {
				expected++;
			}
		}
		assertEquals(expected, shown);
		// The filter must drop some texts, or this test would not tell a filter from none.
		assertTrue(shown < fenLei.getSmsCount());
		// Child 0, 全部, shows all texts again.
		footer.getChildAt(0).performClick();
		assertEquals(fenLei.getSmsCount(), list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void basketActionRaisesTheCountAndBadge() throws Exception {
		open("元旦");
		// share on an opened text adds it to the basket.
		action(0, "share");
		assertEquals(1, Constant.BATCH_COUNT);
		assertEquals(View.VISIBLE, AppRunner.find(storage, "layout_batch_count").getVisibility());
		assertEquals("1", ((TextView) AppRunner.find(storage, "txt_count")).getText().toString());
	}

	@Test
	public void aTapOpensATextAndASecondTapClosesIt() throws Exception {
		open("元旦");
		AppRunner.tapRow(list(), 0);
		assertTrue(list().isGroupExpanded(0));
		assertEquals(View.VISIBLE, AppRunner.find(storage, "send").getVisibility());
		AppRunner.tapRow(list(), 0);
		assertFalse(list().isGroupExpanded(0));
	}

	@Test
	public void sendWithoutCompanionWarnsAndKeepsTheNoRemindChoice() throws Exception {
		open("元旦");
		action(0, "send");
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(warning);
		((CheckBox) warning.findViewById(R.id.remind)).setChecked(true);
		// The negative button closes the warning and keeps the choice.
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRunner.idle();
		assertTrue(Constant.getIsNotRemindNextTime(storage));
		// Now the text goes to the SMS app, with the markers replaced.
		action(0, "send");
		Intent sms = shadowOf(storage).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(fenLei.getSmsList().get(0).getContent().replace("[我]", "我").replace("{我}", ""),
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void sendAndTimingBroadcastToANewerCompanion() throws Exception {
		// Companion version 5 counts as newer, so send and timing are broadcast to it.
		AppRunner.installCompanion("cn.com.xy.zenletix", 5);
		open("元旦");
		action(1, "send");
		Intent sent = AppRunner.lastBroadcast();
		assertEquals("cn.com.xy.douqu.popup_send", sent.getAction());
		// The companion gets the text as stored, with its markers kept.
		assertEquals(fenLei.getSmsList().get(1).getContent(), sent.getStringExtra(Intent.EXTRA_TEXT));
		// The id is spelled timming in the layout.
		action(1, "timming");
		sent = AppRunner.lastBroadcast();
		assertEquals("cn.com.xy.douqu.popup_timming", sent.getAction());
	}

	@Test
	public void longPressSharesOrStoresToFavourites() throws Exception {
		open("元旦");
		ExpandableListView list = list();
		String text = fenLei.getSmsList().get(2).getContent();
		list.getExpandableListAdapter().getGroupView(2, false, null, list).performLongClick();
		// Option 0 shares. The chooser carries the SEND intent in EXTRA_INTENT.
		options().performItemClick(null, 0, 0);
		Intent chooser = shadowOf(storage).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Shared text has [我] replaced with 我.
		assertEquals(text.replace("[我]", "我"), share.getStringExtra(Intent.EXTRA_TEXT));

		list.getExpandableListAdapter().getGroupView(2, false, null, list).performLongClick();
		// Option 1 stores the text to favourites, as stored, with its markers kept.
		options().performItemClick(null, 1, 1);
		assertEquals(1, StoreSmsManager.queryStoreSms().size());
		assertEquals(text, StoreSmsManager.queryStoreSms().get(0).getSmsContent());
	}

	/** The list of the long-press dialog. */
	private ListView options() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The options list is the first child of dialog_content in the latest dialog.
		return (ListView) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0);
	}
}
