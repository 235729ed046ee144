package com.xy.zenletix.smsdaquan.analytic.util.newnet;

/**
 * Header values of a request to the popup server.
 */
public class HttpHeaderDto {

	/**
	 * Only contentType can be set. authorization and xUserAgent stay null in this class.
	 */
	private String contentType;
	private String authorization;
	private String xUserAgent;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAuthorization() {
		return authorization;
	}

	public String getxUserAgent() {
		return xUserAgent;
	}
}
