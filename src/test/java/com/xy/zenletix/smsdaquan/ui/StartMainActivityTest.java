package com.xy.zenletix.smsdaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

	@Test
	public void splashForwardsToMainScreenOnceDataIsLoaded() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.xy.zenletix.smsdaquan", StartMainActivity.class.getName());
		StartMainActivity splash = Robolectric.buildActivity(StartMainActivity.class, launcher).setup().get();
		// The splash stays for 1.6 s of real time from its start, however soon the data is loaded.
		while (System.currentTimeMillis() - splash.start < 1500) {
			// The delay is measured by the wall clock from splash.start, so real time must pass.
			// idle runs what the splash posted.
			Thread.sleep(20);
			AppRunner.idle();
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
		Intent next = AppRunner.waitForNextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Forwarding happens only once the app's data is loaded.
		assertTrue(MyApplication.initComplete);
		// Forwarding came no earlier than 1600 ms after the splash started.
		assertTrue(System.currentTimeMillis() - splash.start >= 1600);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashAndComingBackStillForwards() throws Exception {
		ActivityController<StartMainActivity> controller = Robolectric.buildActivity(StartMainActivity.class).setup();
		// Pause then stop stands for the splash going out of sight.
		controller.pause().stop();
		// The dots stop while the splash is out of sight.
		Thread.sleep(500);
		AppRunner.idle();
		// Restart then resume is the order Android uses when the user comes back.
		controller.restart().resume();
		Intent next = AppRunner.waitForNextActivity(controller.get());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
