/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): WeChat asks the app for a
 * message, and the app answers with one under the same transaction.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

	public static final int TYPE = 3;

	public static class Req extends BaseReq {

		/** Reads the request from the extras WeChat started the app with; none gives no transaction. */
		public Req(Bundle bundle) {
			if (bundle != null) {
				transaction = bundle.getString(EXTRA_TRANSACTION);
			}
		}

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {

		public WXMediaMessage message;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
