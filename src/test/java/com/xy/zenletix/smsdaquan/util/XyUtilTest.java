package com.xy.zenletix.smsdaquan.util;

import static org.junit.Assert.assertEquals;

import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XyUtilTest {

	@Test
	public void markersAreReplacedWithAndWithoutASignature() {
		String text = "[你]好，[我]想你了{我}";
		assertEquals("[你]好，我想你了", XyUtil.replaceSign(RuntimeEnvironment.getApplication(), text));
		SetParamsManager.setParam("signText", "小明");
		assertEquals("[你]好，小明想你了小明", XyUtil.replaceSign(RuntimeEnvironment.getApplication(), text));
		assertEquals("", XyUtil.replaceSign(RuntimeEnvironment.getApplication(), null));
	}
}
