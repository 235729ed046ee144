/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the app sends a message to
 * WeChat on its own.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static final int TYPE = 2;

	public static class Req extends BaseReq {

		public WXMediaMessage message;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
