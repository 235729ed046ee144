/*
 * Performs one POST request and reports the result to an IServiceCallBack. run adds the imei
 * parameter, sets fixed request properties, encodes content with StringUtils.desString under key
 * and writes it. On HTTP 200 it reads the whole body, gunzips it when possible and decodes it as
 * UTF-8. The callback gets status 0 with the body, -8 for any other response code, -6 for a socket
 * timeout and -7 with the exception message for other errors. The connection is disconnected in
 * the finally block whenever it was opened.
 */
package com.xy.zenletix.smsdaquan.analytic.util.newnet;

import android.util.Log;

import com.xy.zenletix.smsdaquan.analytic.util.service.IServiceCallBack;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class XyHttpRunnable implements Runnable {

	/**
	 * Key passed to StringUtils.desString when encoding the request body.
	 */
	public static final String key = "s2-m@3sk";
	/**
	 * Connect timeout in milliseconds, which is 50 seconds.
	 */
	private static int timeoutConnection = 50000;
	/**
	 * Running totals shared by all instances and changed only through addSendBytes and
	 * addRecvBytes.
	 */
	public static long sendBytes = 0;
	public static long recvBytes = 0;
	String url;
	String content;
	private int cmd = -1;
	HttpHeaderDto hhd;
	public Object lock = new Object();


	private final IServiceCallBack callBack;

	public XyHttpRunnable(int cmd, String url, HttpHeaderDto hhd, String content, IServiceCallBack callBack) {
		this.hhd = hhd;
		this.url = url;
		this.content = content;
		this.callBack = callBack;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		HttpURLConnection http = null;
		try {
			// The first log line shows the raw url, while urls already includes the imei
			// parameter.
			URL urls = new URL(NetUtil.getUrlWithPara(url));
			if (LogManager.debug) {
				Log.i("XyHttpRunnable", "request url: " + url);
				Log.i("XyHttpRunnable", "request urls: " + urls);
				Log.i("XyHttpRunnable", "request content: " + content);
			}

			http = (HttpURLConnection) urls.openConnection();
			http.setConnectTimeout(timeoutConnection);

			// This is a static setting, so it applies to every HttpURLConnection created
			// afterwards in the process, not just this one.
			HttpURLConnection.setDefaultAllowUserInteraction(false);

			http.setDoInput(true);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);

			Hashtable<String, String> header = getHttpHeader(hhd);

			if (header != null && !header.isEmpty()) {
				Set<Map.Entry<String, String>> set = header.entrySet();
				for (Map.Entry<String, String> entry : set) {

				}

			}
			http.addRequestProperty("clientKey", "zenletix");
			http.addRequestProperty("reqVersion", "1.0");
			if(LogManager.debug){
				Log.i("XyHttpRunnable", "reqVersion=1.0");
			}
			http.addRequestProperty("Connection", "");
			http.addRequestProperty("keep-alive", "true");

			http.addRequestProperty("client_key", "123456");


			http.connect();
			OutputStream out = http.getOutputStream();

			// The body sent is whatever desString returns for content, not the plain UTF-8 text.
			byte[] sendByteArray = StringUtils.desString(content, key);

			out.write(sendByteArray);
			out.flush();
			out.close();

			int responseCode = http.getResponseCode();
			if (LogManager.debug) {
				Log.i("XyHttpRunnable", "##############responseCode:" + responseCode);
			}

			// Only 200 counts as success; for example, a 204 goes to the -8 branch.
			if (responseCode == HttpURLConnection.HTTP_OK) {


				InputStream dis = http.getInputStream();
				byte[] bt = new byte[5 * 1024];
				int len = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();


				try {
					while ((len = dis.read(bt)) != -1) {
						bos.write(bt, 0, len);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					// Rethrowing lets the outer handler report -6 or -7 instead of handing a
					// partial body to the callback.
					throw e1;
				}
				bos.flush();
				bt = bos.toByteArray();
				
				// the response may be gzip-compressed; fall back to the raw bytes otherwise
				try {
					byte[] rs = StringUtils.uncompressGZip(bt);
					if(rs != null){
						bt = rs;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The body is decoded as UTF-8 whether or not it was gzip-compressed.
				String response = new String(bt, "UTF-8");
				if (LogManager.debug) {
					Log.i("XyHttpRunnable", "response =" + response);
				}
				// The callback runs on this pool thread before the streams are closed.
				callBack(0, response);



				bos.close();
				dis.close();

			} else {
				if (LogManager.debug) {
					Log.i("XyHttpRunnable", "responseCode: " + responseCode);
				}
				callBack(-8, null);
			}
		} catch (Exception e) {
			if (LogManager.debug) {
				Log.i("XyHttpRunnable", "request Exception: " + e.getLocalizedMessage());
			}
			e.printStackTrace();
			// This is an exact class comparison, so a subclass of SocketTimeoutException would be
			// reported as -7.
			if (e.getClass() == SocketTimeoutException.class) {
				callBack(-6, null);
			} else {
				callBack(-7, e.getMessage());
			}

		} finally {
			if (null != http) {
				try {
					http.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * With a null callBack the result is dropped. Exceptions from the listener are caught here so
	 * they never reach run's catch, which would send a second callback with -7.
	 */
	private void callBack(int status, String responseString) {
		if (callBack != null) {
			try {
				callBack.callback(status, responseString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Content-Type is set in both branches; Authorization and x-UserAgent are added only when
	 * non-null, because Hashtable rejects null values.
	 */
	public static Hashtable<String, String> getHttpHeader(HttpHeaderDto hhd) throws Exception {
		Hashtable<String, String> head = new Hashtable<String, String>();

		if (hhd != null) {

			head.put("Content-Type", "text/xml;UTF-8");

			if (hhd.getAuthorization() != null) {
				head.put("Authorization", hhd.getAuthorization());
			}
			if (hhd.getxUserAgent() != null) {
				head.put("x-UserAgent", hhd.getxUserAgent());
			}

		} else {
			head.put("Content-Type", "text/xml;UTF-8");
		}
		return head;
	}

	/**
	 * Adds to the static total while holding lock; addRecvBytes works the same way for recvBytes.
	 */
	public void addSendBytes(int bt) {
		synchronized (lock) {
			sendBytes = sendBytes + bt;
		}
	}

	public void addRecvBytes(int bt) {
		synchronized (lock) {
			recvBytes = recvBytes + bt;
		}
	}



}
