package com.xy.zenletix.smsdaquan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WeChatTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.waitForData();
		WXAPIFactory.sentReqs.clear();
		WXAPIFactory.sentResps.clear();
		Constant.FromHeka = false;
	}

	/** The preview as the category screen opens it, for the first text of the category. */
	private Intent previewFromCategory(String name) throws Exception {
		Intent intent = AppRunner.openCategory(1, "gridview_sms_festival", name);
		StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, intent).setup().get();
		AppRunner.tapRow((android.widget.ExpandableListView) AppRunner.find(storage, "storage_list"), 0);
		AppRunner.touch(AppRunner.find(storage, "store"));
		return shadowOf(storage).getNextStartedActivity();
	}

	@Test
	public void previewSendsTheCardToWeChatAsANewRequest() throws Exception {
		Intent intent = previewFromCategory("春节");
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		String text = ((TextView) AppRunner.find(preview, "content")).getText().toString();
		assertEquals(SmsDaQuanServer.getFenLeiByFenLieName("春节").getSmsList().get(0).getContent(), text);
		// Sign type 1 takes the spring festival card.
		assertEquals(R.drawable.chun_bg, shadowOf(AppRunner.find(preview, "text_linnear").getBackground()).getCreatedFromResId());

		AppRunner.find(preview, "footer").performClick();
		assertEquals(1, WXAPIFactory.sentReqs.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertNotNull(req.transaction);
		Bitmap card = BitmapFactory.decodeByteArray(req.message.mediaObject.imageData, 0, req.message.mediaObject.imageData.length);
		assertEquals(AppRunner.find(preview, "text_linnear").getWidth(), card.getWidth());
		assertNotNull(req.message.thumbData);
		assertTrue(preview.isFinishing());
		assertTrue(Constant.FromHeka);
	}

	@Test
	public void signatureTypedOnThePreviewIsOnTheCard() throws Exception {
		byte[] plain = null;
		for (String signature : new String[] { "", "小明敬上" }) {
			PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewFromCategory("春节")).setup().get();
			View field = AppRunner.find(preview, "sign_text");
			assertTrue(isInside(field, AppRunner.find(preview, "text_linnear")));
			((EditText) field).setText(signature);
			AppRunner.idle();
			AppRunner.find(preview, "footer").performClick();
			byte[] card = ((SendMessageToWX.Req) WXAPIFactory.sentReqs.remove(0)).message.mediaObject.imageData;
			if (plain == null) {
				plain = card;
			} else {
				assertFalse(Arrays.equals(plain, card));
			}
		}
	}

	private static boolean isInside(View view, View parent) {
		for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
			if (p == parent) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void weChatRequestIsAnsweredWithTheCardUnderItsTransaction() throws Exception {
		AppRunner.festivalsInDays("元旦", 2, "春节", 9);
		Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
				.putExtra(BaseReq.EXTRA_TRANSACTION, "tx-42");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
		// The texts of the nearest festival.
		SmsFenLei nearest = SmsDaQuanServer.getFenLeiByFenLieName("元旦");
		assertEquals("元旦", ((TextView) AppRunner.find(entry, "sms_title")).getText().toString());
		ListView list = (ListView) AppRunner.find(entry, "storage_list");
		assertEquals(nearest.getSmsCount(), list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).performClick();
		Intent previewIntent = shadowOf(entry).getNextStartedActivity();
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
		AppRunner.find(preview, "footer").performClick();

		assertEquals(0, WXAPIFactory.sentReqs.size());
		assertEquals(1, WXAPIFactory.sentResps.size());
		GetMessageFromWX.Resp resp = (GetMessageFromWX.Resp) WXAPIFactory.sentResps.get(0);
		assertEquals("tx-42", resp.transaction);
		assertNotNull(resp.message.mediaObject.imageData);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void openedFromTheAppWithACategoryTheCardGoesAsANewRequest() throws Exception {
		SmsFenLei spring = SmsDaQuanServer.getFenLeiByFenLieName("春节");
		Intent fromApp = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
				.putExtra("smsFenLei", spring).putExtra("smsParentFenleiName", spring.getParentFenLei());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromApp).setup().get();
		assertEquals("春节", ((TextView) AppRunner.find(entry, "sms_title")).getText().toString());
		ListView list = (ListView) AppRunner.find(entry, "storage_list");
		list.getAdapter().getView(0, null, list).performClick();
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		AppRunner.find(preview, "footer").performClick();
		assertEquals(1, WXAPIFactory.sentReqs.size());
		assertEquals(0, WXAPIFactory.sentResps.size());
	}

	@Test
	public void withNoDatedFestivalWeChatGetsAnEmptyList() throws Exception {
		SmsDaQuanServer.getSignMap().clear();
		Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
				.putExtra(BaseReq.EXTRA_TRANSACTION, "tx-9");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
		assertEquals(0, ((ListView) AppRunner.find(entry, "storage_list")).getAdapter().getCount());
	}

	@Test
	public void titleOpensTheCategoryPopupAndACategoryReplacesTheList() throws Exception {
		AppRunner.festivalsInDays("元旦", 2, "春节", 9);
		Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
				.putExtra(BaseReq.EXTRA_TRANSACTION, "tx-7");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
		AppRunner.find(entry, "sms_title").performClick();
		ListView groups = (ListView) AppRunner.find(entry, "grouplists");
		// Two festivals, then 生日, 思念, 道歉, 问候.
		assertEquals(6, groups.getAdapter().getCount());
		groups.performItemClick(null, 2, 2);
		assertEquals("生日", ((TextView) AppRunner.find(entry, "sms_title")).getText().toString());
		ListView list = (ListView) AppRunner.find(entry, "storage_list");
		assertEquals(SmsDaQuanServer.getFenLeiByFenLieName("生日").getSmsCount(), list.getAdapter().getCount());
	}

	@Test
	public void cardStyleFollowsTheSignType() throws Exception {
		int[][] cases = { { 2, R.drawable.qingren_bg }, { 0, R.drawable.common_center_bg } };
		String[] types = { "2", "0" };
		for (int i = 0; i < types.length; i++) {
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PreviewActivity.class.getName())
					.putExtra("type", types[i]).putExtra("smsContent", "你好");
			PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
			assertEquals(cases[i][1], shadowOf(AppRunner.find(preview, "text_linnear").getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void appRegistersWithWeChatOnItsBroadcast() {
		WXAPIFactory.registeredAppIds.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		AppRunner.idle();
		assertEquals(java.util.Arrays.asList(WXConstant.APP_ID), WXAPIFactory.registeredAppIds);
	}
}
