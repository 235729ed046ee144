package com.xy.zenletix.smsdaquan.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.model.SmsFenLeiSign;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.util.DateUtil;
import com.xy.zenletix.smsdaquan.util.StringCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsDaQuanServerTest {

	/**
	 * 86,400,000 ms, long arithmetic from the 24L on.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void setUp() throws Exception {
		AppRunner.waitForData();
	}

	@After
	public void restore() {
		// Without the downloaded file the bundled data is loaded again, so later tests see the
		// shipped data and signs.
		new File(Constant.FILE_PATH + "sms_daquan_data").delete();
		SmsDaQuanServer.loadAllSms();
		SmsDaQuanServer.loadAllSign();
	}

	private void festivals(Object... nameAndDays) {
		// The sign map is shared and static; clearing it leaves only the festivals given here.
		SmsDaQuanServer.getSignMap().clear();
		for (int i = 0; i < nameAndDays.length; i += 2) {
			SmsFenLeiSign sign = new SmsFenLeiSign();
			sign.setFenLeiName((String) nameAndDays[i]);
			// Dates relative to now in the format the app reads: 3 gives the date three days from
			// today, -40 a date forty days back.
			sign.setTime(DateUtil.Y4M2D2.format(new Date(System.currentTimeMillis() + (Integer) nameAndDays[i + 1] * DAY)));
			SmsDaQuanServer.getSignMap().put(sign.getFenLeiName(), sign);
		}
	}

	/**
	 * Each case expects exactly two names, and the choice depends on where today falls.
	 */
	@Test
	public void nearestFestivalsAroundToday() {
		// Two within the next fifteen days: the nearest two, in date order.
		festivals("a", 3, "b", 10, "c", 12, "old", -40);
		assertEquals(Arrays.asList("a", "b"), SmsDaQuanServer.getJieRiFenLeiTime());
		// One coming soon and one of the past week: both.
		festivals("soon", 5, "past", -3, "far", 60);
		assertEquals(Arrays.asList("soon", "past"), SmsDaQuanServer.getJieRiFenLeiTime());
		// Only later ones: the next one and the one after it.
		festivals("old", -90, "next", 40, "later", 80, "last", 200);
		assertEquals(Arrays.asList("next", "later"), SmsDaQuanServer.getJieRiFenLeiTime());
		// All of them past: the two latest.
		festivals("x", -300, "y", -200, "z", -100);
		assertEquals(Arrays.asList("y", "z"), SmsDaQuanServer.getJieRiFenLeiTime());
	}

	@Test
	public void removeFenleiDropsACategoryOfTheData() {
		// The shipped data holds 重阳节, and remove_fenlei names it.
		assertNull(SmsDaQuanServer.getSmsFenLei(SmsDaQuanServer.getSmsFenLeiList("jieri"), "重阳节"));
		assertNotNull(SmsDaQuanServer.getSmsFenLei(SmsDaQuanServer.getSmsFenLeiList("jieri"), "春节"));
	}

	@Test
	public void downloadedDataIsPreferredOverTheBundledData() throws Exception {
		String xml = "<sms><jieri><itemType name=\"新节日\" signs=\"朋友\"><item sign=\"0\">你好</item></itemType></jieri><zhufu/><duanzi/></sms>";
		FileOutputStream out = new FileOutputStream(Constant.FILE_PATH + "sms_daquan_data");
		// Encoded, taken as UTF-8 bytes, then compressed: loading must undo these steps in reverse
		// order.
		out.write(StringCodeUtil.compressBytes(StringCodeUtil.encode(xml).getBytes("UTF-8")));
		out.close();
		// A reload is needed; the file is read only when loading.
		SmsDaQuanServer.loadAllSms();
		SmsFenLei only = SmsDaQuanServer.getSmsFenLeiList("jieri").get(0);
		// The file replaces the bundled data instead of adding to it: one category is left.
		assertEquals(1, SmsDaQuanServer.getSmsFenLeiList("jieri").size());
		assertEquals("新节日", only.getFenLeiName());
		assertEquals("你好", only.getSmsList().get(0).getContent());
	}
}
