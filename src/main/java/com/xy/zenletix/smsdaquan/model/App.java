package com.xy.zenletix.smsdaquan.model;

/**
 * An app of the recommendation list (mk_app.xml).
 */
public class App {

	private String appName;
	private String iconUrl;
	private String description;
	private String downurl;
	/** The skinSize value of mk_app.xml. */
	private String extend;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	/**
	 * extend has no getter; it is only stored.
	 */
	public void setExtend(String extend) {
		this.extend = extend;
	}
}
