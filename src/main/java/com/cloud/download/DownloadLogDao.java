/*
 * Keeps per-thread download progress in a content provider table, with one row per download path
 * and thread id that holds the bytes that thread has written. queryProgress reads the rows back as
 * a map, insertProgress adds one row per map entry, updateProgress rewrites the matching rows and
 * deleteProgress drops every row for a path. Rows must be inserted before they are updated,
 * because the update only changes rows that already exist.
 */
package com.cloud.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class DownloadLogDao {
	private ContentResolver resolver;
	private Uri logUri;
	
	public DownloadLogDao(Context context) {
		this.resolver = context.getContentResolver();
		this.logUri = Uri.parse("content://com.cloud.tv//t_download_log");
	}

	/**
	 * Returns a map from thread id to written bytes for the path, or an empty map when no row
	 * matches. If two rows share a thread id, the one the cursor returns last wins.
	 */
	public final Map<Integer, Long> queryProgress(String downloadPath) {
		String[] projection = new String[] { "download_thread_id",
				"download_length" };
		String[] selectionArgs = new String[] { downloadPath };
		Cursor c = this.resolver.query(this.logUri, projection,
				"download_path=?", selectionArgs, null);
		Map<Integer, Long> result = new HashMap();
		while (c.moveToNext()) {
			result.put(Integer.valueOf(c.getInt(0)), Long.valueOf(c.getLong(1)));
		}
		c.close();
		return result;
	}

	/**
	 * Adds a new row for every entry without looking for existing ones, so the same path and
	 * thread id can end up in several rows.
	 */
	public final void insertProgress(String downloadPath,
			Map<Integer, Long> progress) {
		for (Iterator<Entry<Integer, Long>> iterator = progress.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry<Integer, Long> entry = iterator
					.next();
			ContentValues values = new ContentValues();
			values.put("download_path", downloadPath);
			values.put("download_thread_id", entry.getKey());
			values.put("download_length", entry.getValue());
			this.resolver.insert(this.logUri, values);
		}
	}

	/**
	 * Each entry must match on both path and thread id; an entry with no existing row is dropped,
	 * not created.
	 */
	public final void updateProgress(String downloadPath,
			Map<Integer, Long> progress) {
		for (Iterator<Entry<Integer, Long>> iterator = progress.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry<Integer, Long> entry = iterator
					.next();
			ContentValues values = new ContentValues();
			values.put("download_path", downloadPath);
			values.put("download_thread_id", entry.getKey());
			values.put("download_length", entry.getValue());
			String[] whereArgs = new String[] { downloadPath,
					entry.getKey().toString() };
			this.resolver.update(this.logUri, values,
					"download_path=? and download_thread_id=?", whereArgs);
		}
	}

	/**
	 * Removes the rows for every thread of this path.
	 */
	public final void deleteProgress(String downloadPath) {
		String[] whereArgs = new String[1];
		whereArgs[0] = downloadPath;
		this.resolver.delete(this.logUri, "download_path=?", whereArgs);
	}
}
