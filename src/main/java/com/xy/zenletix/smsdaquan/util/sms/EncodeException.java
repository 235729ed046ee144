package com.xy.zenletix.smsdaquan.util.sms;

public class EncodeException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message and the character passed in are not stored, so getMessage returns null.
	 */
	public EncodeException(String msg) {}

	public EncodeException(char charAt) {}

}
