/*
 * Decides when the recognition jar needs refreshing and asks the server for a newer one.
 * updateData runs only when the jar file is missing or the stored check interval has passed. It
 * sends the stored version, or "-1" when no row exists, through updateJarInfo, then records the
 * current time. On status 0 with a parsed JarInfo and a network check result of 0, the callback
 * downloads the zip, unpacks it into the parse path, and compares the MD5 of the unpacked init SQL
 * with the stored verification code. Only on a match does it save the jar info and reload parse
 * items and the dex loader.
 */
package com.xy.zenletix.smsdaquan.analytic.db.scene;

import android.util.Log;

import com.zenletix.popupsdk.db.parse.ParseItemManager;
import com.zenletix.popupsdk.util.DexUtil;
import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.db.model.JarInfo;
import com.xy.zenletix.smsdaquan.analytic.util.ServerResposeParseUtil;
import com.xy.zenletix.smsdaquan.analytic.util.service.IServiceCallBack;
import com.xy.zenletix.smsdaquan.analytic.util.service.ServerImpl;
import com.xy.zenletix.smsdaquan.analytic.util.service.ServerManager;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.FileUtils;
import com.xy.zenletix.smsdaquan.util.StringUtils;
import com.xy.zenletix.smsdaquan.util.XyUtil;

public class SceneconfigUtil {

	/**
	 * 自动更新数据
	 */
	public static void updateData() {
	 
			// Example: if the last check was recorded at 1000 ms and jarFileUpdatePrio were 500, a
			// call at 1501 ms proceeds and one at 1500 ms does not; a missing jar file proceeds at
			// any time.
			if (!JarInfoManager.isJarExsits()
					|| System.currentTimeMillis() > Constant.getLastJarInfoUpdateTime(Constant.getContext())
							+ Constant.jarFileUpdatePrio) { // 如果过期，或者本地还没更新过Jar包
				// Version sent when no jar row is stored.
				String jarVersion = "-1";
				JarInfo jar = JarInfoManager.queryJarFile();
				if (jar != null) {
					jarVersion = jar.version;
				}
				updateJarInfo(jarVersion);

				// Recorded whatever the server answers, so a failed attempt still waits a full
				// interval before the next try.
				Constant.setLastJarInfoUpdateTime(Constant.getContext());
			}
	 
	}

	public static void updateJarInfo(String jarVersion) {
		try {
			//识别adJar包文件更新
			IServiceCallBack xyCallBack = new IServiceCallBack() {

				@Override
				public void callback(int status, String data) {
					// 状态，0为正常状态，1为异常状态
					try {

						switch (status) {
						case 0:
							JarInfo jar = ServerResposeParseUtil.parseJarInfo(data);
							if (jar != null) {
								if (XyUtil.checkNetWork(Constant.getContext()) == 0) { //  只有在有网的情况下，才更新

									if (LogManager.debug) {
										Log.i("updateJarInfo", "info.url =" + jar.url);
									}

									// jar包的下载
									FileUtils.downFile(jar.url, Constant.getFilePath(), Constant.ZIP_FILE);
									// The zip is unpacked into the parse path, where INIT_SQL is
									// expected to appear for the MD5 check.
									XyUtil.upZipFile(Constant.getFilePath() + Constant.ZIP_FILE, Constant.getPARSE_PATH());
									// 检测jar包的完整性,主要检测的是获取到的数据库的解析
									String fileMd5 = StringUtils.getFileMD5(Constant.getPARSE_PATH() + Constant.INIT_SQL);
									String verifyMd5 = Constant.getVerifyCode(Constant.getContext());
									if (LogManager.debug) {
										Log.i("updateJarInfo", "fileMd5 =" + fileMd5);
										Log.i("updateJarInfo", "verifyMd5 =" + verifyMd5);
									}
									// The row is saved only after this check passes, so a package
									// that fails it leaves the stored version unchanged and the
									// next request sends the old version again.
									if (fileMd5.equals(verifyMd5)) {//和校验码比对
										//保存信息
										JarInfoManager.insertOrUpdate(jar);
										// Reloads run after the row is saved so they pick up the
										// newly unpacked files.
										ParseItemManager.updateParse(Constant.getContext());
										DexUtil.init();
									} else {
										if (LogManager.debug) {
											Log.i("updateJarInfo", "md5出错");
										}
									}

									// 删除解析包
									FileUtils.deleteFile(Constant.getFilePath() + Constant.ZIP_FILE);
								}
							}
							break;
						// Status 1 is ignored, so nothing on disk or in the database changes.
						case 1:
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			// The request carries the local version, and the callback above receives the server's
			// answer.
			String content = ServerManager.getUpdateRecognitionJarRequest(jarVersion);

			ServerImpl.getInstance().sendRequest(content, xyCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
