package com.xy.zenletix.smsdaquan.util;

import com.xy.zenletix.smsdaquan.analytic.util.StreamManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

	/**
	 * Downloads url into path + fileName through a temporary file, so a failed download leaves the
	 * old file in place. Returns 0 on success, -1 otherwise.
	 */
	public static int downFile(String url, String path, String fileName) {
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection conn = null;
		// Written beside the target file, so the rename stays within one folder.
		File tmp = new File(path, fileName + ".tmp");
		try {
			new File(path).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 seconds for connecting, and 30 seconds for each read.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns -1 before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Closed before the rename so every byte is written out. It is then set to null so
			// finally does not close it a second time.
			out.close();
			out = null;
			File file = new File(path, fileName);
			// Removed first, because renameTo can fail when the target already exists.
			file.delete();
			return tmp.renameTo(file) ? 0 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			StreamManager.close(in);
			StreamManager.close(out);
			// Runs on every path. After a successful rename the temporary file is already gone,
			// and this has no effect.
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isFileExists(String fileName) {
		return new File(fileName).exists();
	}

	public static boolean deleteFile(String fileName) {
		return new File(fileName).delete();
	}

	/** The file's stream, or null when it is missing. */
	public static InputStream getInputStreamFromFile(String fileName) {
		try {
			File file = new File(fileName);
			if (file.exists()) {
				// The caller must close the returned stream.
				return new FileInputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
