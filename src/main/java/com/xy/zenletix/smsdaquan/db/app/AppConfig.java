package com.xy.zenletix.smsdaquan.db.app;

/**
 * The recorded address of the downloaded app list (row "jingpingtuijian" of tb_online_config).
 */
public class AppConfig {

	private String id;
	private String name;
	private String url;
	/**
	 * Set and read through this class only; the other fields are write-only here.
	 */
	private long updateTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
