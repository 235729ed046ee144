package com.xy.zenletix.smsdaquan.analytic.db.model;

/**
 * A message read from the inbox.
 */
public class MsgInfo {

	private long id;
	/**
	 * The sender's number from the inbox address column.
	 */
	private String address;
	private String body;
	/**
	 * The service_center column, for example "+8613800571500" in the tests.
	 */
	private String serviceCenter;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getServiceCenter() {
		return serviceCenter;
	}

	public void setServiceCenter(String serviceCenter) {
		this.serviceCenter = serviceCenter;
	}
}
