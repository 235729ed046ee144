package com.xy.zenletix.smsdaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationTest {

	@After
	public void tearDown() {
		// The update response is static, so it is cleared to keep later tests from seeing an
		// update.
		UmengUpdateAgent.setResponse(null);
	}

	@Test
	public void dailyCheckNotifiesOncePerVersionAndTheNotificationOpensTheDialog() throws Exception {
		AppRunner.waitForData();
		UmengUpdateAgent.setResponse(new UpdateResponse("2.0", "新功能"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// The notification may come after setup returns, so the main looper runs every 20 ms for
		// up to ten seconds.
		long end = System.nanoTime() + 10_000_000_000L;
		while (notifications.size() == 0 && System.nanoTime() < end) {
			Thread.sleep(20);
			AppRunner.idle();
		}
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		// The title has two spaces before the version.
		assertEquals("升级多趣  2.0", shadowOf(notification).getContentTitle().toString());

		// The same version is announced once only; a newer one again.
		manager.cancelAll();
		XyUtil.updateApplication(main, null, -1);
		assertEquals(0, notifications.size());
		// A newer version than the one already announced is posted again.
		UmengUpdateAgent.setResponse(new UpdateResponse("2.1", "更多新功能"));
		XyUtil.updateApplication(main, null, -1);
		assertEquals(1, notifications.size());

		// A tap on the notification broadcasts to UpdateVersionNotification: the update dialog.
		notifications.getAllNotifications().get(0).contentIntent.send();
		AppRunner.idle();
		// The update dialog is titled with the version.
		assertEquals("2.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
