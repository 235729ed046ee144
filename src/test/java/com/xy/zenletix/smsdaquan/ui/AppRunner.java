package com.xy.zenletix.smsdaquan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.util.DateUtil;
import com.xy.zenletix.smsdaquan.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests and runs: waits for the app's background loading, runs the main
 * looper, reads and draws screens.
 */
public class AppRunner {

	/**
	 * Runs the main looper until the background data loading of MyApplication is done: the flag
	 * is set and the app's thread pool has stayed idle for a while (the flag of an earlier test's
	 * application may still be set while this one loads).
	 */
	public static void waitForData() throws Exception {
		waitForPool(true);
	}

	/**
	 * Runs the main looper until the app's thread pool has stayed idle for a while (and, when
	 * asked, the data loading flag is set).
	 */
	public static void waitForPool(boolean dataLoaded) throws Exception {
		// The private static field "pool" is read by name; renaming it in ThreadPoolUtil breaks
		// every wait.
		Field field = ThreadPoolUtil.class.getDeclaredField("pool");
		field.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
		// A deadline of 20 s in nanoseconds.
		long end = System.nanoTime() + 20_000_000_000L;
		int quiet = 0;
		// Five idle checks in a row, 20 ms apart, count as done; any busy check sets the count
		// back to zero.
		while (quiet < 5 && System.nanoTime() < end) {
			Thread.sleep(20);
			// Tasks the pool posts to the main looper run here and may queue more pool work, so
			// the looper is run on every round.
			idle();
			// With dataLoaded false the flag is ignored and only the pool counts.
			boolean idle = (MyApplication.initComplete || !dataLoaded) && pool.getActiveCount() == 0
					&& pool.getQueue().isEmpty();
			quiet = idle ? quiet + 1 : 0;
		}
		if (quiet < 5) {
			throw new AssertionError("still busy");
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the splash screen run until it starts the next screen, and returns that intent. */
	public static Intent waitForNextActivity(Activity splash) throws Exception {
		waitForData();
		long end = System.nanoTime() + 20_000_000_000L;
		Intent next = null;
		while (next == null && System.nanoTime() < end) {
			Thread.sleep(50);
			// Each round moves the main looper's clock 200 ms on, so delayed posts such as the
			// splash screen's timer come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Reading the next started activity removes it from the shadow's list; it is returned
			// only once.
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("splash did not forward");
		}
		return next;
	}

	/**
	 * Starts the main screen, turns to the tab and taps the category there as the user does;
	 * returns the intent of the screen that the tap starts.
	 */
	public static Intent openCategory(int tab, String gridIdName, String name) throws Exception {
		waitForData();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapCategory(main, tab, gridIdName, name);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Turns the main screen to the tab and taps the category in its grid. */
	public static void tapCategory(MainActivity main, int tab, String gridIdName, String name) {
		main.viewPager.setCurrentItem(tab);
		// The page of the new tab is built on the main looper before its grid is searched.
		idle();
		GridView grid = (GridView) find(page(main, tab), gridIdName);
		// Every item with the name is tapped. If there is none, nothing is started, and
		// openCategory returns null.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((SmsFenLei) grid.getAdapter().getItem(i)).getFenLeiName().equals(name)) {
				grid.performItemClick(null, i, i);
			}
		}
	}

	/** The view of a tab of the main screen. */
	public static View page(MainActivity main, int tab) {
		return main.listViews.get(tab);
	}

	/** Taps "my favourites" on the popular tab; returns the intent it starts. */
	public static Intent openFavourites() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		find(main.listViews.get(0), "relative_favorite").performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps the basket bar of the popular tab (shown while the basket holds texts). */
	public static Intent openBasket() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		find(main.listViews.get(0), "layout_batch").performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Writes the sign file that the app prefers over its asset, as a download leaves it: the
	 * shipped signs, with the named festivals the given days from today and the other festivals a
	 * year ago; then loads it as the app does.
	 */
	public static void festivalsInDays(Object... nameAndDays) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fenlei_sign.xml");
		String xml = new String(in.readAllBytes(), "UTF-8");
		in.close();
		Map<String, Integer> days = new HashMap<String, Integer>();
		for (int i = 0; i < nameAndDays.length; i += 2) {
			days.put((String) nameAndDays[i], (Integer) nameAndDays[i + 1]);
		}
		// Matches only fname, signs and time in that order, with a time starting with a digit;
		// other entries are copied unchanged.
		Matcher item = Pattern.compile("fname=\"([^\"]*)\"( signs=\"[^\"]*\") time=\"\\d[^\"]*\"").matcher(xml);
		StringBuffer out = new StringBuffer();
		while (item.find()) {
			Integer inDays = days.get(item.group(1));
			// Unnamed festivals move a year back; a value of 3 gives 3 × 86,400,000 ms from now.
			long time = System.currentTimeMillis() + (inDays == null ? -365 : inDays) * 24L * 3600 * 1000;
			// $1 and $2 keep the name and signs; the date text has no $ or \ for appendReplacement
			// to treat specially.
			item.appendReplacement(out, "fname=\"$1\"$2 time=\"" + DateUtil.Y4M2D2.format(new Date(time)) + "\"");
		}
		item.appendTail(out);
		FileOutputStream file = new FileOutputStream(Constant.FILE_PATH + "fenlei_sign");
		file.write(out.toString().getBytes("UTF-8"));
		file.close();
		SmsDaQuanServer.loadAllSign();
	}

	/** Installs the companion SMS client (package name) at a version, as the host would. */
	public static void installCompanion(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The last broadcast the app sent. */
	public static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Throws IndexOutOfBoundsException if no broadcast was sent.
		return sent.get(sent.size() - 1);
	}

	/** The view of the given id name under root. */
	public static View find(View root, String idName) {
		// Ids are looked up by their layout names; getIdentifier gives 0 for an unknown name.
		return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
	}

	public static View find(Activity activity, String idName) {
		return find(activity.getWindow().getDecorView(), idName);
	}

	/** A tap as the finger gives it: down, then up. */
	public static void touch(View view) {
		// At (1,1), just inside the view's top-left corner.
		touch(view, 1, 1);
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time with no move between them, so the view takes a
		// tap, not a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap on the list at the row of the group, as the finger gives it. */
	public static void tapRow(ExpandableListView list, int group) {
		// The group's flat position minus the first visible one gives its child index; a row that
		// is scrolled out gives null.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		// The point is given in list coordinates, one pixel below the row's top edge.
		touch(list, 1, row.getTop() + 1);
		idle();
	}

	/** Prints the visible texts of a view tree, one per line. */
	public static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println(indent + text);
			}
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Adapter items are printed from fresh views, with no view to reuse, so items that are
			// not laid out show as well.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				printTexts(list.getAdapter().getView(i, null, list), indent + "- ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void writePng(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Throws IllegalArgumentException while the window has zero width or height, that is,
		// before layout.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless; the quality value of 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
