package com.xy.zenletix.smsdaquan.analytic;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.xy.zenletix.smsdaquan.analytic.db.model.MsgInfo;
import com.xy.zenletix.smsdaquan.analytic.util.ConversationManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationManagerTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(InboxProvider.class).create("sms");
	}

	private void receive(String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("service_center", "+8613800571500");
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	@Test
	public void newMessagesSinceTheLastReadAndThisMonths() {
		long now = System.currentTimeMillis();
		// Older than one month. It is returned by the first collect but not by
		// findAllMsgThisMonthList.
		receive("95588", "old", now - 40 * DAY);
		receive("10086", "recent", now - DAY);

		List<MsgInfo> first = ConversationManager.collectFindMsgList(context);
		// The first call returns every message, oldest first.
		assertEquals(2, first.size());
		assertEquals("95588", first.get(0).getAddress());
		assertEquals("+8613800571500", first.get(1).getServiceCenter());

		receive("10010", "您的话费余额为10元", now);
		List<MsgInfo> next = ConversationManager.collectFindMsgList(context);
		// Only the message received since the previous call is returned.
		assertEquals(1, next.size());
		assertEquals("您的话费余额为10元", next.get(0).getBody());

		List<MsgInfo> month = ConversationManager.findAllMsgThisMonthList(context);
		// The one-day-old message and the new one. The 40-day-old message is outside the month.
		assertEquals(2, month.size());
	}
}
