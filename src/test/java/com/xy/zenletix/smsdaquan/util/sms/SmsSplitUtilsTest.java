package com.xy.zenletix.smsdaquan.util.sms;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsSplitUtilsTest {

	private static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	@Test
	public void sevenBitTextsSplitAt160Then153() {
		assertEquals(1, SmsSplitUtils.divideMessage(repeat("a", 160)).size());
		ArrayList<String> parts = SmsSplitUtils.divideMessage(repeat("a", 161));
		assertEquals(2, parts.size());
		assertEquals(153, parts.get(0).length());
		// '{' takes two septets: 80 of them fill one message, 81 need two.
		assertEquals(1, SmsSplitUtils.divideMessage(repeat("{", 80)).size());
		assertEquals(2, SmsSplitUtils.divideMessage(repeat("{", 81)).size());
	}

	@Test
	public void chineseTextsSplitAt70Then67() {
		assertEquals(1, SmsSplitUtils.divideMessage(repeat("中", 70)).size());
		ArrayList<String> parts = SmsSplitUtils.divideMessage(repeat("中", 71));
		assertEquals(2, parts.size());
		assertEquals(67, parts.get(0).length());
		assertEquals(repeat("中", 71), parts.get(0) + parts.get(1));
	}
}
