package com.xy.zenletix.smsdaquan.ui;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does from the launcher: the splash screen, then the main screen. It
 * prints what each tab shows and writes a picture of each tab to target/tab-N.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/**
	 * NATIVE graphics mode draws real pixels for the PNGs, and the qualifiers fix a 360x640 dp
	 * screen.
	 */
	@Test
	public void start() throws Exception {
		// MAIN plus LAUNCHER with an explicit component is the intent the launcher sends.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.xy.zenletix.smsdaquan", StartMainActivity.class.getName());
		ActivityController<StartMainActivity> splash = Robolectric.buildActivity(StartMainActivity.class, launcher).setup();
		System.out.println("showing: " + splash.get().getClass().getSimpleName());
		// The intent the splash starts is passed on to MainActivity, so the main screen gets
		// whatever extras the splash set.
		Intent next = AppRunner.waitForNextActivity(splash.get());
		System.out.println("splash forwards to: " + next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("showing: " + main.getClass().getSimpleName());
		// All four pages: 0 is the popular tab, and 1 to 3 are the category grids.
		for (int tab = 0; tab < 4; tab++) {
			main.viewPager.setCurrentItem(tab);
			AppRunner.idle();
			System.out.println("tab " + tab + ":");
			AppRunner.printTexts(main.listViews.get(tab), "  ");
			// The path is relative to the working directory; under Maven that is the module's
			// target folder.
			AppRunner.writePng(main, new File("target/tab-" + tab + ".png"));
		}
	}
}
