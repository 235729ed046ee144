package com.xy.zenletix.smsdaquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.server.SmsDaQuanServer;
import com.xy.zenletix.smsdaquan.ui.AppRunner;
import com.xy.zenletix.smsdaquan.ui.LoopbackServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengEventUtilTest {

	@After
	public void restore() {
		new File(Constant.FILE_PATH + "sms_daquan_data").delete();
		new File(Constant.FILE_PATH + "fenlei_sign").delete();
		SmsDaQuanServer.loadAllSms();
		SmsDaQuanServer.loadAllSign();
	}

	@Test
	public void newerFilesNamedByTheOnlineConfigAreDownloadedAndLoaded() throws Exception {
		AppRunner.waitForData();
		LoopbackServer server = new LoopbackServer();
		try {
			String xml = "<sms><jieri><itemType name=\"新年音乐会\" signs=\"朋友\"><item sign=\"0\">新年好</item></itemType></jieri><zhufu/><duanzi/></sms>";
			String dataUrl = server.serve("/20150101_sms_daquan_data",
					StringCodeUtil.compressBytes(StringCodeUtil.encode(xml).getBytes("UTF-8")));
			String signUrl = server.serve("/20150101_fenlei_sign",
					"<signs><item fname=\"新年音乐会\" signs=\"朋友\" time=\"2027-01-01\" xdesc=\"音乐\" type=\"0\"/></signs>".getBytes("UTF-8"));
			RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS_NAME, 0).edit()
					.putString("sms_daquan_data", dataUrl).putString("fenlei_sign", signUrl).commit();

			UmengEventUtil.checkConfig(RuntimeEnvironment.getApplication());
			long end = System.nanoTime() + 10_000_000_000L;
			while ((SmsDaQuanServer.getSmsFenLeiSign("新年音乐会") == null
					|| SmsDaQuanServer.getSmsFenLei(SmsDaQuanServer.getSmsFenLeiList("jieri"), "新年音乐会") == null)
					&& System.nanoTime() < end) {
				Thread.sleep(20);
			}
			SmsFenLei added = SmsDaQuanServer.getSmsFenLei(SmsDaQuanServer.getSmsFenLeiList("jieri"), "新年音乐会");
			assertNotNull(added);
			assertEquals("新年好", added.getSmsList().get(0).getContent());
			assertEquals("音乐", SmsDaQuanServer.getSmsFenLeiSign("新年音乐会").getXdesc());
			assertNull(SmsDaQuanServer.getSmsFenLeiSign("春节"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void isNeedUpdateComparesTheNumbersOfTheFileNames() {
		assertTrue(StringUtils.isNeedUpdate("http://a/20141201_sms_daquan_data", "http://b/20150101_sms_daquan_data"));
		assertFalse(StringUtils.isNeedUpdate("http://a/20141201_sms_daquan_data", "http://b/20141201_sms_daquan_data"));
		assertFalse(StringUtils.isNeedUpdate("http://a/20141201_sms_daquan_data", "http://b/20140101_sms_daquan_data"));
		assertFalse(StringUtils.isNeedUpdate("http://a/20141201_sms_daquan_data", "http://b/sms_daquan_data"));
		assertFalse(StringUtils.isNeedUpdate("", "http://b/20150101_sms_daquan_data"));
	}
}
