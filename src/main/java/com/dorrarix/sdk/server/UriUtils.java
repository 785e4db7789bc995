package com.dorrarix.sdk.server;

import com.dorrarix.sdk.utils.Logger;
import com.dorrarix.sdk.utils.SystemTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the local server's requests, and the download that its command starts.
 */
public class UriUtils {
    /**
     * Without the leading and the trailing slash: "/log/crash.log/" gives "log/crash.log".
     */
    public static String normalize(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if (uri.endsWith("/")) {
            uri = uri.substring(0, uri.length() - 1);
        }
        return uri;
    }

    public static String normalizeUri(String uri) {
        return normalize(uri);
    }

    /**
     * The path's names, without the empty ones that doubled slashes give.
     */
    public static String[] splitPath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Fetches the url in the background into the file at path in the app's files.
     */
    public static void download(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(SystemTool.getFilePath(path));
                File part = new File(file.getPath() + ".part");
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    Logger.e("UriUtils", "download of " + url + " failed: " + e);
                    part.delete();
                    return;
                }
                part.renameTo(file);
            }
        }).start();
    }
}
