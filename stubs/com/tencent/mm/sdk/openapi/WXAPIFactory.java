/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi). WeChat cannot run here: what the
 * app registers and sends is kept in the lists below, where a test reads it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	public static final List<String> registeredAppIds = new ArrayList<String>();
	public static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();
	public static final List<BaseResp> sentResps = new ArrayList<BaseResp>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppIds.add(id);
				return true;
			}

			/** An intent from WeChat carries a transaction; it is handed on as WeChat's request. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getExtras() == null
						|| intent.getStringExtra(BaseReq.EXTRA_TRANSACTION) == null) {
					return false;
				}
				handler.onReq(new GetMessageFromWX.Req(intent.getExtras()));
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentReqs.add(req);
				return true;
			}

			@Override
			public boolean sendResp(BaseResp resp) {
				sentResps.add(resp);
				return true;
			}
		};
	}
}
