/*
 * Declares a one-method callback that takes any number of untyped arguments.
 */
package com.xy.zenletix.smsdaquan;

public interface XyCallBack {
	
	public void execute(Object... params);

}
