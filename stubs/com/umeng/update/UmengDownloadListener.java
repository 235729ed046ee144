/*
 * Stand-in for the Umeng update SDK (com.umeng.update): told when a download ends.
 */
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadEnd(int status);
}
