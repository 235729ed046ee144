package com.xy.zenletix.smsdaquan.db;

import android.database.Cursor;

/**
 * A query result of DBManager: the rows read through the SQLite cursor.
 */
public class XyCursor {

	/**
	 * Owned by this wrapper; close releases it.
	 */
	private final Cursor cursor;

	public XyCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public int getCount() {
		return cursor.getCount();
	}

	public boolean moveToNext() {
		// The cursor starts before the first row, so the first call moves to row 0 and gives false
		// when the result is empty.
		return cursor.moveToNext();
	}

	public int getColumnIndex(String columnName) {
		// Gives -1 when the column is not in the result.
		return cursor.getColumnIndex(columnName);
	}

	public String getString(int columnIndex) {
		return cursor.getString(columnIndex);
	}

	public int getInt(int columnIndex) {
		return cursor.getInt(columnIndex);
	}

	public long getLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}

	public void close() {
		cursor.close();
	}
}
