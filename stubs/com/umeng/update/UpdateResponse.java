/*
 * Stand-in for the Umeng update SDK (com.umeng.update): a new version as the update service
 * describes it.
 */
package com.umeng.update;

public class UpdateResponse {

	public String version;

	public String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
