/*
 * Shows a status-bar notification for an available app update and handles the tap on it.
 * showUpdateVersionNotification stores the update response in the static updateInfo. It then posts
 * a notification whose content intent broadcasts UPDATE_VERSION_ACTION. onReceive passes that
 * stored response to XyUtil.updateVersion together with MainActivity.mainActivity, then clears it.
 * The show call therefore has to run before the broadcast arrives.
 */
package com.xy.zenletix.smsdaquan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.update.UpdateResponse;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.MainActivity;
import com.xy.zenletix.smsdaquan.util.XyUtil;

public class UpdateVersionNotification extends BroadcastReceiver {

	private static final int UPADTE_VERSION_NOTIFIID = 2222;
	
	public static final String UPDATE_VERSION_ACTION = "update_version_action";
	
	public static UpdateResponse updateInfo = null;
	
	public static void showUpdateVersionNotification(Context context, UpdateResponse updateResponse){
		if (updateResponse != null) {
			updateInfo = updateResponse;
			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Intent intent = new Intent();
			intent.setAction(UPDATE_VERSION_ACTION);
			// The request code and the notification id share one value. With FLAG_UPDATE_CURRENT,
			// a repeated call reuses the same PendingIntent, and the new notification replaces the
			// old one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					UPADTE_VERSION_NOTIFIID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.sms_update)
            .setContentTitle("升级多趣  "+updateResponse.version)
            .setContentIntent(pendingIntent)
            .setContentText(SkinResourceManager.getString(context, "has_new_version"))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .build();
			mNM.notify(UPADTE_VERSION_NOTIFIID, notification);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null && intent.getAction().equals(UPDATE_VERSION_ACTION)){
			XyUtil.updateVersion(MainActivity.mainActivity, updateInfo);
			// Cleared so that the stored response is consumed only once.
			updateInfo = null;
		}
	}	
}
