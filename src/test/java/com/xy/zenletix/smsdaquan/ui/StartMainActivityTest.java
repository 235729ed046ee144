package com.xy.zenletix.smsdaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

	@Test
	public void splashForwardsToMainScreenOnceDataIsLoaded() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.xy.zenletix.smsdaquan", StartMainActivity.class.getName());
		StartMainActivity splash = Robolectric.buildActivity(StartMainActivity.class, launcher).setup().get();
		long started = SystemClock.uptimeMillis();
		Intent next = AppRunner.waitForNextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(MyApplication.initComplete);
		// The splash shows for at least 1.6 s of the app's clock.
		assertTrue(SystemClock.uptimeMillis() - started >= 1600);
		assertTrue(splash.isFinishing());
	}
}
