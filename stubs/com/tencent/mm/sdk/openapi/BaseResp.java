/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a response between the app and
 * WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public String transaction;

	public int errCode;

	public abstract int getType();
}
