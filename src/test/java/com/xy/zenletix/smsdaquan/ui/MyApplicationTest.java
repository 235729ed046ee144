package com.xy.zenletix.smsdaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xy.zenletix.smsdaquan.db.usesms.UseSmsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void firstStartCreatesTablesAndAddsDefaultCategories() {
		assertTrue(MyApplication.getApplication() != null);
		// Ten rows is enough to hold all default categories; any that did not fit would make the
		// sets differ.
		ArrayList<String[]> recent = UseSmsManager.queryLastTimeUseSmsFenLei(10);
		Set<String> names = new HashSet<String>();
		for (String[] row : recent) {
			// Each row is joined as first$second to match the form of the default_fenlei entries.
			names.add(row[0] + "$" + row[1]);
		}
		Set<String> expected = new HashSet<String>();
		for (String item : MyApplication.getApplication().getResources().getStringArray(
				com.xy.zenletix.smsdaquan.R.array.default_fenlei)) {
			expected.add(item);
		}
		// Sets are compared, so order does not matter and a duplicate counts once.
		assertEquals(expected, names);
	}
}
