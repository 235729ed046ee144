/*
 * Static helpers used across the app for network and device queries, launching system intents
 * (calls, contacts, sharing, SMS, links), clipboard copying, update checks through the Umeng
 * update agent, package-install checks, message placeholder substitution and zip extraction. The
 * methods keep no mutable state; what ties them together is constants such as ZENLETIX,
 * ZENLETIX_PRO and DOWNLOAD_URL, and the update checks consult checkNetWork before contacting the
 * server. getMid2 hashes together getImei, the Android ID and the serial from
 * getDeviceSerialForMid2, and upZipFile calls isInsideFolder before writing each entry.
 */
package com.xy.zenletix.smsdaquan.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;
import com.xy.zenletix.smsdaquan.XyCallBack;
import com.xy.zenletix.smsdaquan.analytic.util.StreamManager;
import com.xy.zenletix.smsdaquan.db.storesms.StoreSms;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.model.SmsContent;
import com.xy.zenletix.smsdaquan.receiver.UpdateVersionNotification;
import com.xy.zenletix.smsdaquan.setparams.SetParamsManager;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;
import com.xy.zenletix.smsdaquan.ui.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class XyUtil {
	/**
	 * Placeholder markers in message text: replaceSign swaps ME and ME2 for the user's signature,
	 * and addSmsContent and addStoreSms build sample messages from these markers.
	 */
	public static final String ME = "[\u6211]";
	public static final String YOU = "[\u4f60]";
	public static final String ME2 = "{\u6211}";
	public static final String YOU2 = "{\u4f60}";
	/**
	 * Returned by getImei whenever no device id can be read, so getMid2 still hashes a fixed value
	 * on such devices.
	 */
	public static final String DEFAULT_IMEI = "360_DEFAULT_IMEI";

	/**
	 * 检查网络类型
	 * 
	 * @param context
	 * @return -1:无网络 0:wifi 1:手机
	 */
	public static int checkNetWork(Context context) {
		// Starts at -1, so three cases all report no network: a null context, no available active
		// network, or an active network that is neither Wi-Fi nor mobile.
		int code = -1;
		if (context == null)return code;
		ConnectivityManager mag = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mag.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				code = 0;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				code = 1;
			}
		}
		return code;
	}

	/**
	 * 检查网络类型
	 * 
	 * @param context
	 * @return 0:wifi 1:其他移动网络 2:2G 3:3G -1:无网络
	 */
	public static int getNetWorkType(Context context) {
		int code = -1;
		if (context == null)return code;
		ConnectivityManager mag = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mag.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				code = 0;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile first sets 1, then the telephony subtype refines it. The listed 2G types
				// give 2, the listed 3G types give 3, and any other subtype keeps 1.
				code = 1;
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						code = 2;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
						code = 3;
						break;
				}
			}
		}
		return code;
	}

	/**
	 * 拨打电话
	 */
	public static void call(Context context, String inputString) {
		// Null or empty numbers do nothing. ACTION_CALL places the call directly instead of
		// opening the dialer, and NEW_TASK lets a non-Activity context start it. A launch failure
		// is printed, and the debug log still runs.
		if (!StringUtils.isNull(inputString)) {
            try {
                Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + inputString));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
			LogManager.d("test3", "call dial kkkk");
		}
	}

	/**
	 * 联系人详情
	 */
	public static void contactDetail(Context context, String conId) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android.cursor.item/person");
			intent.setType("vnd.android.cursor.item/contact");
			intent.setType("vnd.android.cursor.item/raw_contact");
			// conId is appended as the last path segment of the contacts URI. If no app handles
			// the intent, the exception is swallowed silently.
			intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
					conId));
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * 联系人编辑
	 */
	public static void contactEdit(Context context, String conId) {
		try {
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/person");
			intent.setType("vnd.android.cursor.item/contact");
			intent.setType("vnd.android.cursor.item/raw_contact");
			// Same URI construction as contactDetail, but with the edit action; failures are
			// likewise swallowed.
			intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
					conId));
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * 复制文本
	 * 
	 * @param context
	 * @param text
	 */
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}

	/**
	 * 自动更新版本
	 */
	public static void updateAutoApplication(Context context){
		// The agent shows its own update dialog (auto popup on, no listener) and checks on any
		// network type. Unlike updateApplication, it does not test connectivity first.
		UmengUpdateAgent updateAgent = new UmengUpdateAgent();
		updateAgent.setUpdateOnlyWifi(false);
		updateAgent.setUpdateListener(null);
		updateAgent.setUpdateAutoPopup(true);
		updateAgent.update(context);
	}

	/**
	 * 更新新版本
	 * 
	 * @param context
	 * @param updateInfo
	 */
	public static void updateVersion(Context context, UpdateResponse updateInfo) {
		try {
			UmengUpdateAgent updateAgent = new UmengUpdateAgent();
			// Shows the library's dialog for a response already fetched; any failure is printed
			// and ignored.
			updateAgent.showUpdateDialog(context, updateInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查更新，type 为 -1 时以通知栏提示新版本（同一版本只提示一次）
	 */
	public static void updateApplication(final Context context, final XyCallBack callBack, final int type) {
		UmengUpdateAgent updateAgent = new UmengUpdateAgent();
		updateAgent.setUpdateOnlyWifi(false);
		updateAgent.setUpdateAutoPopup(false);
		updateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
										 UpdateResponse updateInfo) {
				switch (updateStatus) {
					case 0: // has update
						// For type -1 the last announced version is stored under updateVersion, so
						// each new version raises a notification only once. A repeat returns
						// early, which also skips the callback below.
						if (type == -1) {
							String str = SetParamsManager.getStringParam("updateVersion", "", context);
							if (str != null && str.equals(updateInfo.version)) {
								return;
							} else {
								SetParamsManager.setParam("updateVersion", updateInfo.version);
							}
							new UpdateVersionNotification();
							UpdateVersionNotification.showUpdateVersionNotification(context, updateInfo);
						} else {
							updateVersion(context, updateInfo);
						}
						break;
                    default:
                        break;
				}
				// Runs for every status except the repeated-version case, so callers hear the
				// result of both the notification and the dialog paths.
				if(callBack != null){
					callBack.execute(updateStatus);
				}

			}
		});

		updateAgent.setOnDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadEnd(int statu) {
			}
		});
		// When offline nothing is requested, and the callback is never invoked.
		if (checkNetWork(context) != -1) {
			updateAgent.update(context);
		}
	}

	/**
	 * 升级更新(根据包名)
	 * 
	 * @param context
	 * @param callBack
	 * 
	 */
	public static void updateApplicationByPackageName(final Context context,  final XyCallBack callBack){
		// Contacts the server only when online. The listener passes both the status and the
		// response to the callback and leaves any dialog to the caller.
		if (checkNetWork(context) != -1) {
			UmengUpdateAgent updateAgent = new UmengUpdateAgent();
			updateAgent.setUpdateOnlyWifi(false);
			updateAgent.setUpdateAutoPopup(false);
			updateAgent.setUpdateListener(new UmengUpdateListener() {
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					if(callBack != null){
						callBack.execute(updateStatus,updateInfo);
					}
				}
			});

			updateAgent.setOnDownloadListener(new UmengDownloadListener() {
				@Override
				public void OnDownloadEnd(int statu) {
				}
			});
			updateAgent.update(context);
		}
	}

	@SuppressWarnings("deprecation")
	public static void showExpandViewTwo(ExpandableListView expandAbleListView,
			int groupPosition) {
		// Looks up the child whose view id equals groupPosition, and returns quietly when no such
		// row exists.
		View groupClickItem = expandAbleListView.findViewById(groupPosition);
		if (groupClickItem == null)
			return;
		ViewGroup groupItemLayout = (ViewGroup) groupClickItem; // 获得点击列表的属性
		View item = groupItemLayout.getChildAt(0); // 获得主题部分
		int groupItemHeight = item.getMeasuredHeight();
		Rect r = new Rect();
		expandAbleListView.getGlobalVisibleRect(r);
		int regionHeight = r.height();

		int regionTopY = 0;
		int regionToolH = groupItemHeight + groupClickItem.getMeasuredHeight();
		int[] locations = new int[2];
		groupClickItem.getLocationInWindow(locations);
		// The needed height is the header child plus the whole group row. Example: a list at
		// window y 100 that is 800 tall ends at 900. A row at y 850 needing 120 ends at 970, so
		// the list scrolls to place the row 800 - 120 - 45 = 635 pixels from its top.
		int clickChildBottomY = locations[1] + regionToolH;
		int[] locations1 = new int[2];
		expandAbleListView.getLocationInWindow(locations1);
		int expandAbleListViewBottomY = locations1[1] + r.height();
		boolean isScrollItem = clickChildBottomY > expandAbleListViewBottomY;
		if (isScrollItem) {
			expandAbleListView.setSelectionFromTop(groupPosition,
					regionHeight - (regionToolH + regionTopY) - 45);
		}
		LogManager.d("test", "showExpandView: rowh: " + regionToolH // 调试信息
				+ " topInScreen: " + regionTopY + " topInScreen: "
				+ regionTopY);
	}

	/**
	 * 文本分享
	 */
	public static void shareMyFavorite(Activity activity, String sms) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, sms);
		intent.setType("text/plain");
		// The chooser offers every app that accepts plain text.
		activity.startActivity(Intent.createChooser(intent, "分享短信"));
	}

	/**
	 * 分享多趣应用
	 * 
	 * @param activity
	 * @param sms
	 * @param desName
	 */
	public static void shareMyFavoriteApp(Activity activity, String sms,
			String desName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, sms);
		intent.setType("text/plain");
		activity.startActivity(Intent.createChooser(intent, "分享" + desName));
	}

	/***
	 * 发送短信
	 * 
	 * @param activity
	 * @param sms
	 */
	public static void sendSMS(Activity activity, String sms) {

		// An empty smsto URI opens messaging with no recipient and the text prefilled through
		// sms_body.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", sms);
		activity.startActivity(mIntent);
	}

	/**
	 * 打开链接
	 * 
	 * @param ctx
	 * @param url
	 */
	public static void openUrl(Context ctx, String url) {
		// Parse or launch failures, such as no app for the scheme, are printed and ignored.
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 发送定时短信广播
	 * 
	 * @param context
	 * @param sms
	 */
	public static void sendTimmingBrocast(Context context, String sms) {
		Intent intent = new Intent("cn.com.xy.douqu.popup_timming");
		// The text travels in EXTRA_TEXT under this custom action and reaches any receiver
		// registered for it.
		intent.putExtra(Intent.EXTRA_TEXT, sms);
		// 发送广播
		context.sendBroadcast(intent);
	}

	/***
	 * 发送文本广播
	 * 
	 * @param context
	 * @param sms
	 */
	public static void sendBrocast(Context context, String sms) {
		Intent intent = new Intent("cn.com.xy.douqu.popup_send");
		intent.putExtra(Intent.EXTRA_TEXT, sms);
		// 发送广播
		context.sendBroadcast(intent);
	}

	/**
	 * 发送批量短信广播
	 *
	 * @param context
	 * @param list
	 */
	public static void sendBatchBrocast(Context context,
			ArrayList<String> list) {
		Intent intent = new Intent("cn.com.xy.douqu.batch_send");
		// The whole list travels under the batchContentList key in a single broadcast.
		intent.putStringArrayListExtra("batchContentList", list);
		context.sendBroadcast(intent);
	}

	/**
	 * 检测多趣软件是否安装
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean getIsInstallZenletix(Context ctx) {
		boolean result = false;
		// True when either the standard package or the pro package is present.
		result = isInstallPackageName(ctx, ZENLETIX) || isInstallPackageName(ctx, ZENLETIX_PRO);
		return result;
	}

	/**
	 * 根据包名检查软件是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isInstallPackageName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		boolean result = false;
		try {
			// getPackageGids throws NameNotFoundException for a package that is not installed,
			// which leaves result false. The gids it returns are not used.
			packageManager.getPackageGids(packageName);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static final String ZENLETIX = "cn.com.xy.zenletix";
	public static final String ZENLETIX_PRO = "cn.com.xy.zenletix.pro";

	/**
	 * @Description: 弹出下载提示信息
	 */
	public static void popupDownInfo(final Activity activity, String info) {
		new AlertDialog.Builder(activity).setMessage(info).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The download address comes first from the remote online parameter named
						// by DOWNLOAD_URL. When that is empty, it falls back to the skin resource
						// string of the same name.
						String downloadduoqu = MobclickAgent.getConfigParams(activity, DOWNLOAD_URL);
						if (StringUtils.isNull(downloadduoqu)) {
							downloadduoqu = SkinResourceManager.getString(activity, DOWNLOAD_URL);
						}

						Uri uri = Uri.parse(downloadduoqu);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	public static final String DOWNLOAD_URL = "downloadduoqu";

	/**
	 * @Description: 检查的多趣软件版本
	 * @Param: @param context
	 * @Return: boolean
	 */
	public static boolean isInstallZenletixVersion(Context context) {
		try {
			List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (pkgs != null) {
				// Thresholds come from string resources, and a non-numeric value throws
				// NumberFormatException, which the catch turns into false. A package counts only
				// when its versionCode is strictly greater: installed 120 against a threshold of
				// 120 gives false.
				int zenletixVersionCode = Integer.valueOf(context.getResources()
						.getString(R.string.zenletix_versioncode));
				int duoquproVersionCode = Integer.valueOf(context
						.getResources().getString(R.string.zenletix_pro_versioncode));
				for (PackageInfo pkg : pkgs) {
					if ((pkg.packageName.equals(ZENLETIX) && pkg.versionCode > zenletixVersionCode)
							|| (pkg.packageName.equals(ZENLETIX_PRO) && pkg.versionCode > duoquproVersionCode)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}



	/**
	 * Same test as the overload above, but with caller-supplied thresholds, and the matching
	 * version code is logged.
	 */
	public static boolean isInstallZenletixVersion(Context context, int zenletixVersionCode, int zenletixProVersionCode) {
		try {
			List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (pkgs != null) {
				for (PackageInfo pkg : pkgs) {
					if ((pkg.packageName.equals(ZENLETIX) && pkg.versionCode > zenletixVersionCode) || (pkg.packageName.equals(ZENLETIX_PRO) && pkg.versionCode > zenletixProVersionCode)) {
						LogManager.i("isInstallZenletixVersion", "versionCode ="+pkg.versionCode);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @Description: 替换短信标识
	 * @Param: @param context
	 * @Return: String
	 */
	public static String replaceSign(Context context, String content) {
		String result = "";
		// Empty content yields an empty string rather than null.
		if (StringUtils.isNull(content))return result;
		String str = Constant.getSignText(context);
		boolean isExist = true;
		if (StringUtils.isNull(str))isExist = false;
		// With the signature Tom, content ME + "hi" + ME2 becomes TomhiTom. Without a signature,
		// ME becomes the fixed literal below and ME2 is removed entirely.
		if (isExist) {
			result = content.replace(ME, str).replace(ME2, str);
		} else {
			result = content.replace(ME, "我").replace(ME2, "");
		}
		return result;
	}

	/**
	 * @Description: 添加短信
	 */
	public static List<SmsContent> addSmsContent(List<SmsContent> olist) {
		// Inserts one sample built from YOU and YOU2 at the front of the given list and returns
		// that same list, so the caller's reference sees the change. A null list throws.
		int[] signs = {0};
		String content = YOU + "很不爽是啊，" + YOU2+ "也很不爽";
		SmsContent sme = new SmsContent();
		sme.setSigns(signs);
		sme.setContent(content);
		olist.add(0, sme);
		return olist;
	}

    /**
     * @Description: 添加短信
     */
    public static List<StoreSms> addStoreSms(List<StoreSms> olist) {
        // Appends a sample built from ME and ME2, with the fixed id 100, to the end of the list,
        // then returns the same list.
        String content = ME + "很不爽是啊，" + ME2+"也很不爽";
        StoreSms sme = new StoreSms();
        sme.setId(100L);
        sme.setSmsContent(content);
        olist.add(sme);
        return olist;
    }
	/**
	 * 显示下载对话框
	 * 
	 * @param context
	 *            程序上下文
	 */
	public static void showDownloadWaring(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.download_warning_dialog, null);
		final CheckBox remind = (CheckBox) view.findViewById(R.id.remind);

		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("是否下载")
				.setView(view)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Either button stores the do-not-remind choice when the box is
								// ticked. Only the positive button opens the download address,
								// which is resolved as in popupDownInfo.
								if (remind.isChecked()) {
									Constant.setIsNotRemindNextTime(context,
											true);
								}

								String downloadduoqu = MobclickAgent
										.getConfigParams(context, DOWNLOAD_URL);
								if (StringUtils.isNull(downloadduoqu)) {
									downloadduoqu = SkinResourceManager
											.getString(context,
													DOWNLOAD_URL);
								}

								Uri uri = Uri.parse(downloadduoqu);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								context.startActivity(intent);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (remind.isChecked()) {
							Constant.setIsNotRemindNextTime(context, true);
						}
					}
				}).create();
		dialog.show();
	}

	public static void Clipboard(Context context, String str) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Same as copyText, except the text is trimmed of leading and trailing whitespace first.
		cmb.setText(str.trim());
	}

	/**
	 *
	 *判断当前包名应用是否正在运行
	 */
	public static boolean isRunning(String pagckageName){
		ActivityManager am = (ActivityManager)MyApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 running tasks and matches the package against both the top and the
		// base activity of each task.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		for(ActivityManager.RunningTaskInfo info : list){
			if(info.topActivity.getPackageName().equals(pagckageName) || info.baseActivity.getPackageName().equals(pagckageName)){
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
	/**
	 * 解压压缩包
	 *
	 * @param zipFilePath
	 *            压缩包文件路径
	 * @param folderPath
	 *            解压后的文件夹放置的路径
	 */
	public static void upZipFile(String zipFilePath, String folderPath)
			throws ZipException, IOException, Exception {
		ZipFile zfile = null;
		try {
			File desDir = new File(folderPath);
			// A missing target folder is created before any entry is read.
			if (!desDir.exists()) {
				desDir.mkdirs();
			}
			File zipFile = new File(zipFilePath);
			zfile = new ZipFile(zipFile);
			Enumeration<?> zList = zfile.entries();
			ZipEntry ze = null;
			// One 1024-byte buffer is reused for every entry's copy.
			byte[] buf = new byte[1024];
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				InputStream in = zfile.getInputStream(ze);
				if (!StringUtils.isNull(ze.getName())) {
					// Entry names are re-read from their ISO-8859-1 bytes as GB2312, so names
					// stored in that encoding come out as intended. Entries with empty names are
					// skipped.
					String filename = folderPath + File.separator
							+ new String(ze.getName().getBytes("8859_1"), "GB2312");
					if (LogManager.debug) {
						LogManager.d("ZipPackageDownloader", "  upZipFile : "
								+ filename + " folderPath: " + folderPath
								+ " entryName: " + ze.getName());
					}
					File desFile = new File(filename);
					// An entry whose canonical path falls outside the folder, such as one named
					// ../x, stops the whole extraction. The IOException is rethrown by the catch
					// below, and earlier entries stay written.
					if (!isInsideFolder(new File(folderPath + File.separator), desFile)) {
						StreamManager.close(in);
						throw new IOException("zip entry outside target folder: " + ze.getName());
					}
					if (ze.isDirectory()) {
						desFile.mkdirs();
						StreamManager.close(in);
						continue;
					}
					// An existing file is deleted and then recreated by FileOutputStream, so each
					// entry overwrites earlier content. Missing parent folders are made first.
					if (!desFile.exists()) {
						File fileParentDir = desFile.getParentFile();
						if (!fileParentDir.exists()) {
							fileParentDir.mkdirs();
						}
						desFile.createNewFile();
					} else {
						desFile.delete();
					}
					OutputStream out = new FileOutputStream(desFile);
					int realLength;
					// read returns -1 at end of stream, which ends the copy loop.
					while ((realLength = in.read(buf)) > 0) {
						out.write(buf, 0, realLength);
					}
					StreamManager.close(in);
					StreamManager.close(out);
					if (LogManager.debug) {
						Log.d("ZipPackageDownloader", "filename : " + filename
								+ " is success");
					}
				}
			}
		} catch (Exception e) {
			// Every failure is logged and rethrown to the caller, and the finally block still
			// closes the zip file.
			e.printStackTrace();
			if (LogManager.debug) {
				Log.e("ZipPackageDownloader", " error: " + e.getMessage());
			}
			throw e;
		} finally {
			try {
				if (zfile != null) {
					zfile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/app2 from matching the base
		// /data/app.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public static String getMid2(final Context context) {
		String androidId, imei, serial = "";
		imei = getImei(context);
		androidId = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		serial = getDeviceSerialForMid2();
		// StringUtils.getMD5 hashes the concatenation. Java turns a null Android ID into the text
		// null, and a failed serial read adds nothing.
		String m2 = StringUtils.getMD5(imei + androidId+ serial);
		return m2;
	}


	public static String getImei(Context ctx) {
		if (ctx != null) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				try {
					// Any exception from getDeviceId, such as a missing permission, is logged when
					// LogManager.debug is set and falls through to DEFAULT_IMEI.
					if (tm.getDeviceId() != null) {
						return tm.getDeviceId();
					}
				} catch (Exception e) {
					if (LogManager.debug) {
						Log.e("xyutil", e.getMessage(), e);
					}
				}
			}
		}
		return DEFAULT_IMEI;
	}


	private static String getDeviceSerialForMid2() {

		String serial = "";
		try {
			// android.os.SystemProperties is not public API, so it is reached by reflection. Any
			// failure leaves the serial as an empty string.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {
		}

		return serial;
	}

}
