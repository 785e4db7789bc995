/*
 * Serves web content from an "ott_sdk/web/" directory in app storage, falling back to the "web/"
 * folder of the packaged assets when no file exists there. init must run before handle, because it
 * sets webRoot from the context. Each request path loses its route prefix and is joined to
 * webRoot. A joined path whose canonical form leaves webRoot is refused with 403. Found files
 * stream back chunked, with the MIME type taken from the file name.
 */
package com.dorrarix.sdk.server.handler2;

import android.content.Context;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;
import com.dorrarix.sdk.server.handler.StaticFileHandler;
import com.dorrarix.sdk.server.route.HttpRequest;
import com.dorrarix.sdk.utils.FileUtils;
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

public class WebAssetHandler extends StaticFileHandler {

    /**
     * Absolute path of the storage web directory; it stays null until init runs.
     */
    private String webRoot;

    @Override
    public void init(Context context) {
        super.init(context);
        webRoot = SystemTool.getDirectory(this.context, "ott_sdk/web/").getAbsolutePath();
    }

    /**
     * Compares canonical paths so that ".." segments and symlinks are resolved first. The
     * separator suffix stops a sibling such as "/x/webx/a" from passing as inside "/x/web". An
     * IOException counts as outside and so gives 403.
     */
    private boolean isInsideWebRoot(File file) {
        try {
            String root = new File(webRoot).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(root) || path.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private Response serveStream(IStatus status, String format, BufferedInputStream bufferedInputStream) {
        return ResponseFactory.wrap(NanoHTTPD.newChunkedResponse(status, format, bufferedInputStream));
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
        File file = new File(FileUtils.joinPath(webRoot, relativePath));
        if (!isInsideWebRoot(file)) {
            return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", (String) null));
        }
        // A directory or an absent path takes the asset branch below.
        if (file.exists() && file.isFile()) {
            try {
                IStatus status = getStatus();
                String mimeType = MimeTypes.getInstance().getMimeTypeFromName(file.getName());
                return serveStream(status, mimeType, openFileStream(file));
            } catch (IOException e) {
                return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.REQUEST_TIMEOUT, "text/plain", (String) null));
            }
        } else {
            // Not found on storage: serve the bundled asset instead
            try {
                // Without a File, the MIME type comes from the relative path. An asset that cannot
                // be opened raises IOException, which is answered with 408.
                return serveStream(getStatus(), MimeTypes.getInstance().getMimeTypeFromName(relativePath),
                        new BufferedInputStream(context.getAssets().open("web/" + relativePath)));
            } catch (IOException e) {
                return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.REQUEST_TIMEOUT, "text/plain", (String) null));
            }
        }
    }
}
