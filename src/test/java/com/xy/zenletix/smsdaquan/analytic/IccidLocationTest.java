package com.xy.zenletix.smsdaquan.analytic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xy.zenletix.smsdaquan.analytic.db.IccidInfo;
import com.xy.zenletix.smsdaquan.analytic.db.IccidInfoManager;
import com.xy.zenletix.smsdaquan.analytic.iccid.OnlineIccidImpl;
import com.xy.zenletix.smsdaquan.analytic.util.IccidLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class IccidLocationTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Wifi: the province is found from the SIM itself (the mobile-network lookup asks an outside server).
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private String locate(String iccid) {
		// Each call changes the SIM serial that TelephonyManager reports.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(iccid);
		// Only the SIM serial set above differs between calls.
		return IccidLocation.getLocation(context, "10086", null, null, null);
	}

	@Test
	public void provinceOfEachOperatorIsFoundStoredAndReused() {
		// The first lookup also stores a row with the operator and the province.
		assertEquals("浙江", locate("89860000110000000000"));
		IccidInfo stored = IccidInfoManager.queryPhoneInfo("89860000110000000000");
		assertEquals("移动", stored.getOperator());
		assertEquals("浙江", stored.getProvinces());

		assertEquals("北京", locate("89860100811000000000"));
		assertEquals("联通", IccidInfoManager.queryPhoneInfo("89860100811000000000").getOperator());

		// For this ICCID the city is stored as well as the province.
		assertEquals("浙江", locate("89860300057100000000"));
		assertEquals("杭州市", IccidInfoManager.queryPhoneInfo("89860300057100000000").getCity());
		assertEquals("内蒙古", locate("89860300047200000000"));
		assertEquals("黑龙江", locate("89860300045900000000"));
		assertEquals("宁夏", locate("89860300095100000000"));
		assertEquals("西藏", locate("89860300089100000000"));

		// The stored row is used from then on.
		stored.setProvinces("上海");
		// updateOrInsertPhone stores this time together with the changed province.
		stored.setUpdateTime(System.currentTimeMillis());
		IccidInfoManager.updateOrInsertPhone(stored);
		// The stored province is returned instead of the one derived from the ICCID, so the row is
		// read before any lookup.
		assertEquals("上海", locate("89860000110000000000"));
	}

	@Test
	public void operatorFromTheIccidPrefix() {
		assertEquals("移动", IccidLocation.getOperatorByICCID("89860012345678901234"));
		assertEquals("移动", IccidLocation.getOperatorByICCID("89860212345678901234"));
		assertEquals("移动", IccidLocation.getOperatorByICCID("89860812345678901234"));
		assertEquals("联通", IccidLocation.getOperatorByICCID("89860112345678901234"));
		assertEquals("电信", IccidLocation.getOperatorByICCID("89860312345678901234"));
		// A prefix outside the listed ones gives "-1".
		assertEquals("-1", IccidLocation.getOperatorByICCID("89850312345678901234"));
	}

	@Test
	public void telecomCityFromTheAreaCode() {
		OnlineIccidImpl impl = new OnlineIccidImpl();
		assertEquals("杭州市", impl.getCityByIccidFromDianxin("89860300057100000000"));
		assertEquals("北京市", impl.getCityByIccidFromDianxin("89860300001000000000"));
		// A code with no known city gives null.
		assertEquals(null, impl.getCityByIccidFromDianxin("89860300099900000000"));
	}
}
