/*
 * Serves a fixed set of three log files over HTTP. The route prefix is stripped from the request
 * path, and the remainder must equal one of the known names, each mapped to a file through
 * SystemTool.getFilePath. A found file is streamed back as a chunked response typed by its name.
 * "system.log" is rebuilt on each request, with logcat output written into its file before the
 * file is opened. Unknown names and absent files go to a new DefaultHandler, and an IOException
 * while opening yields 408 with no body.
 */
package com.dorrarix.sdk.server.handler2;

import android.content.Context;
import android.text.TextUtils;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;
import com.dorrarix.sdk.server.handler.DefaultHandler;
import com.dorrarix.sdk.server.handler.StaticFileHandler;
import com.dorrarix.sdk.server.route.HttpRequest;
import com.dorrarix.sdk.utils.LogcatCollector;
import com.dorrarix.sdk.utils.MimeTypes;
import com.dorrarix.sdk.utils.SystemTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.IStatus;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class LogFileHandler extends StaticFileHandler {

    @Override
    public void init(Context context) {
        super.init(context);
    }

    private Response serveStream(IStatus status, String format, BufferedInputStream bufferedInputStream) {
        return ResponseFactory.wrap(NanoHTTPD.newChunkedResponse(status, format, bufferedInputStream));
    }

    /**
     * Returns null for any other name, and also when rebuilding the system log throws; the caller
     * treats both cases like a missing file.
     */
    private File resolveLogFile(String fileName) {
        if (TextUtils.equals(fileName, "system.log")) {
            try {
                String saveLogPath = SystemTool.getFilePath("/ctv_logcat.log");
                // The full dump is written before the filtered lines are appended to the same
                // path.
                LogcatCollector.dumpLogcat(saveLogPath);
                LogcatCollector.appendFilteredLogcat(saveLogPath);
                return new File(saveLogPath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (TextUtils.equals(fileName, "stream_test.log")) {
            String streamLogPath = SystemTool.getFilePath("/stream_test.log");
            return new File(streamLogPath);
        }
        if (TextUtils.equals(fileName, "crash.log")) {
            String saveLogPath = SystemTool.getFilePath("/ctv_crash.log");
            return new File(saveLogPath);
        }
        return null;
    }

    @Override
    public Response handle(HttpRequest route, Map<String, String> params, IHTTPSession session, ResponseFactory factory) {
        String staticPath = route.getPattern();
        String relativePath = UriUtils.normalize(session.getUri());
        // Strip the part of the request path that matches the route pattern
        for (int i = 0; i < Math.min(staticPath.length(), relativePath.length()); i++) {
            if (staticPath.charAt(i) != relativePath.charAt(i)) {
                relativePath = relativePath.substring(i);
                relativePath = UriUtils.normalize(relativePath);
                break;
            }
        }
        // After stripping, the name must match exactly, including case, for a file to be found.
        File file = resolveLogFile(relativePath);
        if (file != null && file.exists() && file.isFile()) {
            try {
                IStatus status = getStatus();
                String mimeType = MimeTypes.getInstance().getMimeTypeFromName(file.getName());
                return serveStream(status, mimeType, openFileStream(file));
            } catch (IOException e) {
                return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.REQUEST_TIMEOUT, "text/plain", (String) null));
            }
        }
        // Unknown names, failed rebuilds and absent or non-regular files all end here.
        return new DefaultHandler().handle(route, params, session, factory);
    }
}
