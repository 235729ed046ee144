/*
 * Stand-in for the Umeng online configuration SDK's listener (see MobclickAgent).
 */
package com.umeng.analytics;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
