/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): an image, as PNG bytes or as the
 * path of an image file.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {

	public byte[] imageData;

	public String imagePath;
}
