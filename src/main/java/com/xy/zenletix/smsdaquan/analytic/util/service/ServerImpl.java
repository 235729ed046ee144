package com.xy.zenletix.smsdaquan.analytic.util.service;

import com.xy.zenletix.smsdaquan.analytic.util.newnet.NetUtil;

/**
 * Sends requests to the popup server at NetUtil.serverUrl.
 */
public class ServerImpl {

	/**
	 * Created when the class loads. This one instance is shared by every caller.
	 */
	private static final ServerImpl instance = new ServerImpl();

	public static ServerImpl getInstance() {
		return instance;
	}

	/**
	 * content is sent as given, such as the XML built by ServerManager.
	 */
	public void sendRequest(String content, IServiceCallBack callBack) throws Exception {
		NetUtil.executeHttpRequest(0, content, callBack, NetUtil.serverUrl);
	}
}
