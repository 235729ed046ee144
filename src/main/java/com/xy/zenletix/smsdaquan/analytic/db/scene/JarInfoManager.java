/*
 * Keeps the metadata of one downloaded jar package (its URL and version) in the tb_jar_info table,
 * where every row this class writes carries the fixed name "jarfile". queryJarFile reads the URL
 * and version back, insertOrUpdate updates or inserts depending on whether such a row already
 * exists, and deleteJarInfo removes it. Every lookup filters on that name, so the table works as a
 * single logical record. isJarExsits looks only at the file on disk, so the stored row and the
 * actual file can disagree. Failures are caught inside each database method, so callers see null
 * or no change rather than an exception.
 */
package com.xy.zenletix.smsdaquan.analytic.db.scene;

import android.content.ContentValues;
import android.util.Log;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.analytic.db.model.JarInfo;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.db.XyCursor;
import com.xy.zenletix.smsdaquan.log.LogManager;
import com.xy.zenletix.smsdaquan.util.FileUtils;

/**
 * JarFile版本管理
 */
public class JarInfoManager {


	public static final String TABLE_NAME = "tb_jar_info";

	public static final String URL = "url";

	/**
	 * The lowercase constant has the same name as local variables in queryJarFile, which is why
	 * that method and insertOrUpdate refer to it as JarInfoManager.version.
	 */
	public static final String version = "version";

	public static final String NAME = "name";

	/**
	 * Value stored in the name column and used as the filter in every query, update and delete
	 * here.
	 */
	public static final String FILE = "jarfile";

	/**
	 * 建表语句
	 */
	public final static String CREATE_TABLE = "create table  if not exists " + TABLE_NAME
			+ " (" + URL + " TEXT," + NAME + " TEXT," + version + " TEXT)";

	public final static String DROP_TABLE = " DROP TABLE IF EXISTS " + TABLE_NAME;

	/**查询*/
	public static JarInfo queryJarFile() {
		XyCursor cur = null;
		String url = null;
		String version = null;
		try {
			// The local variable named version shadows the column constant, so the constant has to
			// be qualified here.
			cur = DBManager.query(TABLE_NAME, new String[]{URL, JarInfoManager.version}, NAME + " = ? ", new String[]{FILE});
			if (cur == null) {
				return null;
			}
			int urlColumn = cur.getColumnIndex(URL);
			int versionColumn = cur.getColumnIndex(JarInfoManager.version);
			// Only the first matching row is read; if there is none, execution falls through to
			// the final return null.
			if (cur.moveToNext()) {
				url = cur.getString(urlColumn);
				version = cur.getString(versionColumn);
				return new JarInfo(url, version);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Reached when no row matched or the query threw.
		return null;
	}

	/**
	 * 删除一个Jar包信息
	 */
	public static void deleteJarInfo() {
		try {
			// Any exception is swallowed without logging.
			DBManager.delete(TABLE_NAME, NAME + " = ? ", new String[]{FILE});
		} catch (Exception e) {
		}
	}

	/** 更新或给插入一条数据 */
	public static void insertOrUpdate(JarInfo jarInfo) {
		XyCursor cursor = null;
		try {
			// A null jarInfo throws here in debug builds, or in setContentValues otherwise, and
			// the write is skipped through the catch block.
			if (LogManager.debug) {
				Log.i("JarInfoManager", "url=" + jarInfo.url);
			}

			// The query only decides between update and insert; the returned columns are not read.
			cursor = DBManager.query(TABLE_NAME, new String[]{URL, JarInfoManager.version}, NAME + " = ? ", new String[]{FILE});
			ContentValues cv = setContentValues(jarInfo);
			if (cursor != null && cursor.getCount() > 0) {
				// The update rewrites every row named FILE, so repeated calls keep one record
				// instead of adding rows.
				DBManager.update(TABLE_NAME, cv, NAME + " = ? ", new String[]{FILE});
			} else {
				DBManager.insert(TABLE_NAME, null, cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static ContentValues setContentValues(JarInfo jarInfo) {
		ContentValues cv = new ContentValues();
		cv.put(URL, jarInfo.url);
		cv.put(version, jarInfo.version);
		// The fixed name makes the row visible to the name = FILE lookups.
		cv.put(NAME, FILE);
		return cv;
	}

	/**
	 * 判断jar文件是否存在
	 * @return true 存在
	 * 				false 不存在
	 */
	public static boolean isJarExsits() {
		// Checks the jar path on disk and does not consult tb_jar_info.
		return FileUtils.isFileExists(Constant.getJarPath());
	}

}
