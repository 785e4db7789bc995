/*
 * Storage helpers that turn file URIs into decoded paths, change permissions through a shell, and
 * choose a writable download directory. getDownloadDir tries an app folder on external storage,
 * then the download cache, then the app's files directory, and ensureDirectory creates each
 * candidate together with a .nomedia entry.
 */
package com.cloud.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class StorageUtils2 {
	public static String toFilePath(final String path) {
		String ret = null;
		if (TextUtils.isEmpty(path))
			ret = null;
		else if (path.startsWith("file://") && path.length() > "file://".length())
			ret = Uri.decode(path.substring("file://".length()));
		else
			ret = Uri.decode(path);
		return ret;
	}

	public static void chmodRecursive(String mod, String dir) {
		try {
			// The busybox chmod runs only if the first chmod exits with status 0, because &&
			// chains on success.
			String s = (new StringBuilder("chmod -R ")).append(mod).append(" ")
					.append(dir).append(" &&busybox chmod -R ").append(mod)
					.append(" ").append(dir).toString();
			Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", s });
			try {
				// Waits for the shell to exit so that permissions are set before the caller
				// continues; the process is destroyed even if the wait throws.
				process.waitFor();
			} finally {
				process.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries external storage first, then the download cache directory, then the app's files
	 * directory. The last one is closed to other apps (o-rw).
	 */
	public static String getDownloadDir(Context context) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		boolean mounted = Environment.getExternalStorageState().equals("mounted");
		String s = null;
		if (mounted) {
			s = (new StringBuilder(String.valueOf(Environment
					.getExternalStorageDirectory().toString())))
					.append(File.separator)
					.append("Android/data/com.cloud.tv")
					.append("/dl/").toString();
			if (!ensureDirectory(s))
				s = (new StringBuilder(String.valueOf(Environment
						.getDownloadCacheDirectory().toString())))
						.append(File.separator).append("dl/").toString();
		} else {
			s = (new StringBuilder(String.valueOf(Environment
					.getDownloadCacheDirectory().toString())))
					.append(File.separator).append("dl/").toString();
		}
		// The result of the last ensureDirectory call is not checked, so this path is returned
		// whether or not it could be created.
		if (!ensureDirectory(s)) {
			s = (new StringBuilder(String.valueOf(context.getFilesDir()
					.toString()))).append(File.separator).toString();
			ensureDirectory(s);
			chmodRecursive("o-rw", s);
		}
		return s;
	}

	/**
	 * Returns true when the directory exists or can be made. .nomedia is created as a directory
	 * appended to path with no separator, so path must end in a separator, as every path from
	 * getDownloadDir does.
	 */
	private static boolean ensureDirectory(String path) {
		boolean created = true;
		File file = new File(path);
		File noMedia = new File((new StringBuilder(String.valueOf(path)))
				.append(".nomedia").toString());
		if (file.exists()) {
			if (!noMedia.exists() || !noMedia.isDirectory())
				noMedia.mkdir();
		} else if (file.mkdirs()) {
			noMedia.mkdir();
		} else {
			created = false;
		}
		return created;
	}
}
