package com.xy.zenletix.smsdaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.ui.about.AboutActivity;
import com.xy.zenletix.smsdaquan.ui.storage.StorageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh Robolectric application, so data and settings from another test do not
 * carry over.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The activity is built only after the app's data has loaded, because the grids and counts
		// below are checked against that data.
		AppRunner.waitForData();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View find(View root, String idName) {
		// Resolves the id by name at run time; an unknown name gives id 0 from getIdentifier.
		return root.findViewById(main.getResources().getIdentifier(idName, "id", main.getPackageName()));
	}

	/** The view of the id name under root that shows on the screen. */
	private View shown(View root, String idName) {
		// Depth-first search. A view with the id that is not shown is passed over, and its
		// children are still searched.
		int id = main.getResources().getIdentifier(idName, "id", main.getPackageName());
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View view = shown(((ViewGroup) root).getChildAt(i), idName);
				if (view != null) {
					return view;
				}
			}
		}
		// Null when no view with the id under root is on screen.
		return null;
	}

	@Test
	public void tabsListTheCategoriesOfTheDataWithTheirDatesOrCounts() {
		String[][] tabs = { { "jieri", "gridview_sms_festival", "text_festival_name_item", "text_festival_date_item" },
				{ "zhufu", "gridview_sms_bless", "text_bless_name_item", "text_bless_count_item" },
				{ "duanzi", "gridview_sms_passage", "text_passage_name_item", "text_passage_count_item" } };
		// Tabs 1 to 3 use rows 0 to 2 of tabs. Tab 0 is the popular tab, which has its own test.
		for (int tab = 1; tab <= 3; tab++) {
			main.viewPager.setCurrentItem(tab);
			// Runs the main looper so the page just selected is laid out before its grid is read.
			AppRunner.idle();
			String[] names = tabs[tab - 1];
			GridView grid = (GridView) find(main.listViews.get(tab), names[1]);
			ArrayList<SmsFenLei> data = SmsDaQuanServer.getSmsFenLeiList(names[0]);
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(data.size(), grid.getAdapter().getCount());
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter build each item fresh, not hand back a row
				// the grid recycled.
				View item = grid.getAdapter().getView(i, null, grid);
				SmsFenLei fenLei = (SmsFenLei) grid.getAdapter().getItem(i);
				assertEquals(fenLei.getFenLeiName(), ((TextView) find(item, names[2])).getText().toString());
				// The festival grid shows each festival's date, the others the SMS count.
				String expected = tab == 1 ? SmsDaQuanServer.getJieRiTime(fenLei.getFenLeiName()) : fenLei.getSmsCount() + "";
				assertEquals(expected, ((TextView) find(item, names[3])).getText().toString());
			}
		}
		// The festivals are in date order, and a tap opens the category screen.
		GridView festivals = (GridView) find(main.listViews.get(1), "gridview_sms_festival");
		assertEquals("国庆节", ((SmsFenLei) festivals.getAdapter().getItem(0)).getFenLeiName());
		// Position 1 is the second festival in date order, which the assertions below expect to be
		// 光棍节.
		festivals.performItemClick(null, 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(StorageActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("光棍节", ((SmsFenLei) opened.getSerializableExtra("smsFenLei")).getFenLeiName());
		// The category screen also gets the key of the tab the category came from.
		assertEquals("jieri", opened.getStringExtra("smsParentFenleiName"));
	}

	@Test
	public void popularTabShowsNearestFestivalsAndRecentCategories() throws Exception {
		// The festival dates must be set before the activity is built, so the one from setUp is
		// replaced.
		AppRunner.festivalsInDays("春节", 3, "情人节", 10);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View popular = main.listViews.get(0);
		assertEquals("春节", ((TextView) find(popular, "festival_one_name")).getText().toString());
		assertEquals("情人节", ((TextView) find(popular, "festival_two_name")).getText().toString());
		assertEquals("阖家团圆过大年", ((TextView) find(popular, "festival_one_content")).getText().toString());
		assertEquals("最潮的说法", ((TextView) find(popular, "chaorenchaoyu_content")).getText().toString());

		LinearLayout recent = (LinearLayout) find(popular, "linear_all_kinds");
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < recent.getChildCount(); i++) {
			shown.add(((TextView) find(recent.getChildAt(i), "all_kinds_two_name")).getText().toString());
		}
		// Exactly three recent categories appear, in an order the test does not fix, hence
		// contains.
		assertEquals(3, shown.size());
		assertTrue(shown.contains("生日") && shown.contains("问候") && shown.contains("思念"));
		// A recent category opens its screen.
		find(recent.getChildAt(0), "linear_all_kinds_two").performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(shown.get(0), ((SmsFenLei) opened.getSerializableExtra("smsFenLei")).getFenLeiName());
		// No favourites and an empty basket: no count and no basket bar.
		assertEquals(View.GONE, find(popular, "favorite_count").getVisibility());
		assertEquals(View.GONE, find(popular, "layout_batch").getVisibility());
	}

	@Test
	public void withoutCategoriesTheGridsEmptyAndTheCardsOpenNothing() throws Exception {
		AppRunner.festivalsInDays("春节", 3, "情人节", 10);
		// The controller is kept so the screen can be paused and resumed below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		String[][] tabs = { { "jieri", "gridview_sms_festival" }, { "zhufu", "gridview_sms_bless" }, { "duanzi", "gridview_sms_passage" } };
		for (int tab = 1; tab <= 3; tab++) {
			main.viewPager.setCurrentItem(tab);
			AppRunner.idle();
			GridView grid = (GridView) find(AppRunner.page(main, tab), tabs[tab - 1][1]);
			// The grid must have had items first; otherwise the 0 below would not show that
			// returning to the screen emptied it.
			assertTrue(grid.getChildCount() > 0);
			// The data no longer holds the tab's categories when the user comes back to it.
			SmsDaQuanServer.getSmsFenLeiList(tabs[tab - 1][0]).clear();
			// Pause then resume stands for leaving the screen and coming back. The grid is read
			// after the looper has run.
			controller.pause().resume();
			AppRunner.idle();
			assertEquals(0, grid.getChildCount());
		}
		// The popular cards name festivals that have no category now: a tap opens nothing.
		main.viewPager.setCurrentItem(0);
		AppRunner.idle();
		View popular = main.listViews.get(0);
		for (String card : new String[] { "linear_festival_one", "linear_festival_two", "linear_chaorenchaoyu" }) {
			find(popular, card).performClick();
			// getNextStartedActivity gives null when nothing was started since the last call.
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void tabHeaderAndBackKeySwitchTabs() {
		// The bless header selects page 2.
		find(main.getWindow().getDecorView(), "relative_bless").performClick();
		AppRunner.idle();
		assertEquals(2, main.viewPager.getCurrentItem());
		assertEquals(2, main.currentIndex);

		// Back on a tab other than 0 returns to the popular tab and keeps the activity open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.idle();
		assertEquals(0, main.viewPager.getCurrentItem());
		assertFalse(main.isFinishing());

		// A second back, now on tab 0, finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuIconOpensPopupWithAboutAndUpdate() {
		View popular = main.listViews.get(0);
		find(popular, "img_festival_menu").performClick();
		View about = find(popular, "layout_about");
		assertNotNull(about);
		assertEquals(View.VISIBLE, about.getVisibility());
		assertEquals(View.VISIBLE, find(popular, "layout_update_daquan").getVisibility());
		// The popup has about and update entries, and the wx entry stays hidden.
		assertEquals(View.GONE, find(popular, "layout_wx").getVisibility());

		AppRunner.touch(about);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());

		// Update, in the popup that shows now: the check answers that there is no newer version.
		find(popular, "img_festival_menu").performClick();
		// Opening the menu again can leave an earlier popup's view under popular, so shown picks
		// the one on screen.
		AppRunner.touch(shown(popular, "layout_update_daquan"));
		AppRunner.idle();
		// No update response is set, so the check reports that this is the newest version.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
