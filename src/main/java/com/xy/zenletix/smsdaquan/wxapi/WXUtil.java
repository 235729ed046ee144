package com.xy.zenletix.smsdaquan.wxapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * Builds the WeChat messages that carry a card picture.
 */
public class WXUtil {

	/**
	 * Thumbnail width in pixels. The height follows the asset's aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;

	/** A new request to WeChat with the card and a thumbnail of the card asset. */
	public static SendMessageToWX.Req getImageReq(String transaction, Bitmap bit, Bitmap scaleBit) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// WeChat uses transaction to match its reply to this request.
		req.transaction = transaction;
		req.message = getImageMessage(bit, scaleBit);
		return req;
	}

	/** The answer to WeChat's request: the card under WeChat's transaction. */
	public static GetMessageFromWX.Resp getImageResp(String transaction, Bitmap bit, Bitmap scaleBit) {
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		// Must be the transaction of WeChat's own request, so WeChat can pair the answer with it.
		resp.transaction = transaction;
		resp.message = getImageMessage(bit, scaleBit);
		return resp;
	}

	/** The answer to WeChat's request with a card saved as an image file. */
	public static GetMessageFromWX.Resp getImageResp(String transaction, String imgPath) {
		WXImageObject imgObj = new WXImageObject();
		// WeChat reads the file at this path, so the file must still exist when WeChat handles the
		// response.
		imgObj.imagePath = imgPath;
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = transaction;
		resp.message = new WXMediaMessage(imgObj);
		return resp;
	}

	/** Draws the view as it is laid out now into a bitmap. */
	public static Bitmap getBitmap(View view) {
		// A view that has not been laid out has a size of 0, and createBitmap rejects 0. Such a
		// view becomes a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static WXMediaMessage getImageMessage(Bitmap bit, Bitmap scaleBit) {
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageData = toBytes(bit);
		WXMediaMessage msg = new WXMediaMessage(imgObj);
		// Without scaleBit the message carries no thumbnail.
		if (scaleBit != null) {
			// Example: a 600x400 asset gives a 150x100 thumbnail. The max calls keep a zero width
			// from dividing by zero and a zero height out of createScaledBitmap.
			int height = Math.max(1, scaleBit.getHeight() * THUMB_SIZE / Math.max(scaleBit.getWidth(), 1));
			msg.thumbData = toBytes(Bitmap.createScaledBitmap(scaleBit, THUMB_SIZE, height, true));
		}
		return msg;
	}

	private static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
