package com.xy.zenletix.smsdaquan.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xy.zenletix.smsdaquan.analytic.db.model.JarInfo;
import com.xy.zenletix.smsdaquan.analytic.db.model.TitleNoInfo;
import com.xy.zenletix.smsdaquan.analytic.db.scene.JarInfoManager;
import com.xy.zenletix.smsdaquan.analytic.db.scene.TitleNoManager;
import com.xy.zenletix.smsdaquan.util.OnlineUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhitelistAndRecordsTest {

	@Test
	public void builtInWhitelistMatchesExactPrefixAndSuffix() {
		// One number each for an exact entry, a prefix match and a suffix match; an ordinary
		// mobile number matches none.
		assertTrue(OnlineUtil.isInWhiteList("95595"));
		assertTrue(OnlineUtil.isInWhiteList("1065512345"));
		assertTrue(OnlineUtil.isInWhiteList("12395588"));
		assertFalse(OnlineUtil.isInWhiteList("13800138000"));
		// The core list holds the suffixes only.
		assertTrue(OnlineUtil.isInWhiteCoreList("12395588"));
		assertFalse(OnlineUtil.isInWhiteCoreList("95595"));
	}

	@Test
	public void titleAndJarRecordsAreStoredAndRead() {
		// "0" while no title record is stored.
		assertEquals("0", TitleNoManager.getDate());
		TitleNoManager.insert(new TitleNoInfo("95588,10086", "20150101"));
		TitleNoManager.insert(new TitleNoInfo("95599", "20150102"));
		// The date of the newest record is read, not the first one.
		assertEquals("20150102", TitleNoManager.getDate());
		// The record is chosen by its old date, given as an int.
		TitleNoManager.update(new TitleNoInfo("95599,95595", "20150103"), 20150102);
		assertEquals("20150103", TitleNoManager.getDate());

		// A second call replaces the first record: only version 2 and its url remain.
		JarInfoManager.insertOrUpdate(new JarInfo("http://127.0.0.1/1.zip", "1"));
		JarInfoManager.insertOrUpdate(new JarInfo("http://127.0.0.1/2.zip", "2"));
		assertEquals("2", JarInfoManager.queryJarFile().version);
		assertEquals("http://127.0.0.1/2.zip", JarInfoManager.queryJarFile().url);
		JarInfoManager.deleteJarInfo();
		assertNull(JarInfoManager.queryJarFile());
	}
}
