/*
 * Reads the "url" and "path" request parameters and starts a download of the URL to that path,
 * with a leading slash added when the path lacks one. It then reports error code 0. It reports -1
 * instead when either parameter is empty or any path segment is "..".
 */
package com.dorrarix.sdk.server.handler2;

import android.text.TextUtils;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;
import com.dorrarix.sdk.server.handler.JsonHandler;
import com.dorrarix.sdk.server.route.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public class DownloadHandler extends JsonHandler {

    @Override
    public Response handle(HttpRequest route, Map<String, String> params, HashMap<String, String> files,
                    IHTTPSession session, ResponseFactory factory) {
        String url = getParam(session, "url");
        String path = getParam(session, "path");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path) && staysWithinBase(path)) {
            String relativePath = path.startsWith("/") ? path : "/" + path;
            UriUtils.download(url, relativePath);
            putErrorCode(0);
        } else {
            putErrorCode(-1);
        }

        return toResponse();

    }

    private static boolean staysWithinBase(String path) {
        // Splits on both / and \ and trims each segment, so "a/ ../b" and "a\..\b" are both
        // refused, while names such as "..x" pass.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }
}
