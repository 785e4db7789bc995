/*
 * Maps every provider call onto the single t_download_log table, whatever the URI, by asking
 * DbHelper for a readable or writable database on each call and passing selection, arguments and
 * sort order straight through to SQLite.
 */
package com.cloud.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cloud.db.DbHelper;

/**
 * The download log (content://com.cloud.tv//t_download_log) that DownloadLogDao reads and writes:
 * the t_download_log table of the app's database.
 */
public final class DownloadLogProvider extends ContentProvider {
	private static final String TABLE = "t_download_log";

	@Override
	public boolean onCreate() {
		// Nothing is opened here; each operation fetches the database when it runs.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return DbHelper.getInstance(getContext()).getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert still yields a URI,
		// ending in /-1.
		long id = DbHelper.getInstance(getContext()).getWritableDatabase().insert(TABLE, null, values);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return DbHelper.getInstance(getContext()).getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return DbHelper.getInstance(getContext()).getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
