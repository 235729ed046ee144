package com.xy.zenletix.smsdaquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's one SQLite database; MyApplication opens it and creates the tables, the managers
 * read and write through these calls.
 */
public class DBManager {

	public static final String DB_NAME = "smsdaquan.db";

	/**
	 * null until init runs, and every call below needs it set. All methods lock the class, so only
	 * one thread at a time uses db.
	 */
	private static SQLiteDatabase db;

	/** Opens the database of this context; called once when the application starts. */
	public static synchronized void init(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static synchronized void executeSql(String sql) {
		// execSQL runs a single statement, which is why ParseItemManager splits the script first.
		db.execSQL(sql);
	}

	public static synchronized XyCursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		// The caller must close the returned cursor.
		return new XyCursor(db.query(table, columns, selection, selectionArgs, null, null, null));
	}

	public static synchronized XyCursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		return new XyCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	public static synchronized XyCursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return new XyCursor(db.query(distinct, table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit));
	}

	public static synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(table, nullColumnHack, values);
	}

	public static synchronized int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public static synchronized int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
