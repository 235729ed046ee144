/*
 * Plain data holder for one scene rule, with version, location, operator and function settings;
 * isDownload starts at 0.
 */
package com.xy.zenletix.smsdaquan.analytic.db.scene;

public class SceneRule {

	public String sceneruleVersion;

	public int isDownload = 0;

	public String id;
	public String location;
	public String operator;
	public String province;
	public String Scene_page_config;
	public int Func_call;
	public int Func_reply_sms;
	public int Func_acc_url;
	public String expire_date;
	public String scene_id;
	public String Func_config;
	public String s_version;
	public String res_urls;
}
