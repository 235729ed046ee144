package com.zenletix.popupsdk.db.parse;

import android.content.Context;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.db.DBManager;
import com.xy.zenletix.smsdaquan.util.FileUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Applies the parse rules of a downloaded parser package to the app's database.
 */
public class ParseItemManager {

	/** Runs the package's init SQL, one statement per ';'. */
	public static void updateParse(Context context) throws Exception {
		InputStream is = FileUtils.getInputStreamFromFile(Constant.getPARSE_PATH() + Constant.INIT_SQL);
		// Without an init SQL file there is nothing to apply.
		if (is == null) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are kept with their line breaks, as they appear in the file.
				sql.append(line).append('\n');
				// A statement ends at a line whose last non-blank character is ';'. A ';' in the
				// middle of a line does not split.
				if (line.trim().endsWith(";")) {
					// A failing statement throws out of the loop. The statements before it stay
					// applied.
					DBManager.executeSql(sql.toString());
					sql.setLength(0);
				}
			}
			// A last statement without a closing ';' still runs.
			if (sql.toString().trim().length() > 0) {
				DBManager.executeSql(sql.toString());
			}
		} finally {
			reader.close();
		}
	}
}
