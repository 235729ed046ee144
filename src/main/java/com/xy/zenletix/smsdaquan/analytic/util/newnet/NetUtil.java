/*
 * Holds server endpoints and helpers for posting requests. executeHttpRequest builds a header
 * object and hands an XyHttpRunnable to the shared thread pool. It returns before the request
 * runs, and results arrive later through the callback. getUrlWithPara appends the identifier from
 * XyUtil.getMid2 as an imei query parameter.
 */
package com.xy.zenletix.smsdaquan.analytic.util.newnet;

import android.util.Log;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.util.service.IServiceCallBack;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.ThreadPoolUtil;
import com.xy.zenletix.smsdaquan.util.XyUtil;

import java.text.SimpleDateFormat;

public class NetUtil {

	public static String serverUrl = "http://192.168.1.156:8080/popupservice/RequestMain";
	public static String prex= "http://192.168.1.156:8080/";
	public static String feedbackUrl = "http://203.0.113.1:9014";
	public static String feedbackBackupUrl = "http://203.0.113.1:9022";

	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	public static HttpHeaderDto getHttpHeader() {
		HttpHeaderDto hhd = new HttpHeaderDto();

		{
			hhd.setContentType("text/html;UTF-8");
		}
		return hhd;
	}

	/**
	 * Network errors happen on the pool thread and are reported through callBack as status codes;
	 * they are not thrown from here.
	 */
	public static void executeHttpRequest(int cmd, String reqeustContent, IServiceCallBack callBack,String url) throws Exception {

		HttpHeaderDto httpHeader = getHttpHeader();


		ThreadPoolUtil.executeRunnable(new XyHttpRunnable(cmd, url, httpHeader, reqeustContent, callBack));

	}

	public static String getUrlWithPara(String url) {
		String imeiMd5 = XyUtil.getMid2(Constant.getContext());
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		// With no identifier the URL is returned unchanged; for example, "x/RequestMain" with id
		// "abc" becomes "x/RequestMain?imei=abc".
		if (!StringUtils.isNull(imeiMd5)) {
			sb.append("?imei=" + imeiMd5);
		}
		if (LogManager.debug) {
			Log.i("XyHttpRunnable", "body imei =" + imeiMd5 + "reqVersion=1.0");
		}
		return sb.toString();
	}
}
