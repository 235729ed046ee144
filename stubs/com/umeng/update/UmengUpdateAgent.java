/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an update service that cannot be reached
 * here. A check answers "no update" (status 1) unless a test has offered a version through
 * setResponse; then it answers "update" (status 0) with it. The update dialog is a plain dialog
 * naming the version; it downloads nothing.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {

	public static final int STATUS_UPDATE = 0;
	public static final int STATUS_NO_UPDATE = 1;

	private static UpdateResponse response;

	private UmengUpdateListener updateListener;
	private boolean autoPopup = true;

	/** Offers a version to the next checks; null goes back to "no update". For tests only. */
	public static void setResponse(UpdateResponse updateResponse) {
		response = updateResponse;
	}

	public void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public void setUpdateAutoPopup(boolean autoPopup) {
		this.autoPopup = autoPopup;
	}

	public void setUpdateListener(UmengUpdateListener listener) {
		this.updateListener = listener;
	}

	public void setOnDownloadListener(UmengDownloadListener listener) {
	}

	public void update(Context context) {
		UpdateResponse offered = response;
		int status = offered != null ? STATUS_UPDATE : STATUS_NO_UPDATE;
		if (autoPopup && offered != null) {
			showUpdateDialog(context, offered);
		}
		if (updateListener != null) {
			updateListener.onUpdateReturned(status, offered);
		}
	}

	public void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context)
				.setTitle(updateInfo.version)
				.setMessage(updateInfo.updateLog)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
