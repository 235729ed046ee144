/*
 * Checked exception for text that cannot be encoded; the char constructor's message names the
 * offending character.
 */
package com.xy.zenletix.smsdaquan.util.sms;

public class EncodeException extends Exception {
	private static final long serialVersionUID = 1L;

	public EncodeException(String msg) {
		super(msg);
	}

	public EncodeException(char charAt) {
		super("Unencodable char: '" + charAt + "'");
	}

}
