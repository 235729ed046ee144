/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a message with its media and
 * thumbnail.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXImageObject mediaObject;

	public byte[] thumbData;

	public WXMediaMessage(WXImageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
