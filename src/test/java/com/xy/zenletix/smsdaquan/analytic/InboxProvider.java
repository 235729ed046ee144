package com.xy.zenletix.smsdaquan.analytic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The host's SMS provider (content://sms/inbox), as Android has it, over an in-memory table.
 */
public class InboxProvider extends ContentProvider {

	/**
	 * Opened again in onCreate, so every provider instance starts with an empty inbox.
	 */
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database: the rows last only as long as this provider
		// object.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER,"
				+ " service_center TEXT, reply_path_present INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is appended to the given uri. SQLiteDatabase.insert gives -1 when the row
		// is refused, so the uri then ends in "-1".
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("inbox", null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
