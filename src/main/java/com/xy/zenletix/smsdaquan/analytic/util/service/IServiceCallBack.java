package com.xy.zenletix.smsdaquan.analytic.util.service;

/**
 * Told the result of a request: status 0 with the response text, or an error status.
 */
public interface IServiceCallBack {

	/**
	 * data is only meaningful when status is 0.
	 */
	void callback(int status, String data);
}
