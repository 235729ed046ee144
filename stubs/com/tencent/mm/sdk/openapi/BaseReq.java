/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): WeChat is a host program that
 * cannot run here. A request between the app and WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** Extra of a WeChat intent that names the transaction of its request. */
	public static final String EXTRA_TRANSACTION = "_wxapi_transaction";

	public String transaction;

	public abstract int getType();
}
