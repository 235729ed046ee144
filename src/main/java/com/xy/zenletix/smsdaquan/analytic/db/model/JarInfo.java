/*
 * Holds a jar package's download URL and version number as public fields.
 */
package com.xy.zenletix.smsdaquan.analytic.db.model;

/**
 * jar包版本信息
 */
public class JarInfo {

	/** jar包下载地址 */
	public String url;

	/**jar包的版本号*/
	public String version;

	public JarInfo(String url, String version) {
		this.url = url;
		this.version = version;
	}
}
