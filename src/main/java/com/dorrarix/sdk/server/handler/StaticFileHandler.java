/*
 * Serves files under a root directory taken from the request's File init parameter. handle derives
 * the request path relative to the route, resolves it segment by segment under that root,
 * substitutes index.html or index.htm for a directory, and streams the result as a chunked 200
 * response with a MIME type chosen from the file name. Anything that is not an existing regular
 * file inside the root is passed on to DefaultHandler. getText and getMimeType throw because
 * handle builds its own response.
 */
package com.dorrarix.sdk.server.handler;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;
import com.dorrarix.sdk.server.route.HttpRequest;
import com.dorrarix.sdk.utils.MimeTypes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.IStatus;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class StaticFileHandler extends ResponseHandler {
    @Override
    public String getText() {
        throw new IllegalStateException("this method should not be called");
    }

    @Override
    public String getMimeType() {
        throw new IllegalStateException("this method should not be called");
    }

    @Override
    public IStatus getStatus() {
        return Status.OK;
    }

    @Override
    public Response handle(HttpRequest httpRequest, Map<String, String> params, IHTTPSession session, ResponseFactory responseFactory) {
        String uri = httpRequest.getUri();
        String rootPath = UriUtils.normalizeUri(session.getUri());
        for (int i = 0; i < Math.min(uri.length(), rootPath.length()); i++) {
            if (uri.charAt(i) != rootPath.charAt(i)) {
                rootPath = UriUtils.normalizeUri(rootPath.substring(i));
                break;
            }
        }

        File root = httpRequest.initParameter(File.class);
        File file = root;
        String[] parts = UriUtils.splitPath(rootPath);
        // Segments such as ".." are not filtered here; containment is checked afterwards with
        // canonical paths.
        for (String part : parts) {
            File f = new File(file, part);
            file = f;
        }
        // Serve the directory's index page if there is one
        if (file.isDirectory()) {
            // index.html is tried before index.htm; if neither exists the directory fails the
            // isFile check and falls through to DefaultHandler.
            String[] indexFiles = new String[]{"index.html", "index.htm"};
            for (String indexFileName : indexFiles) {
                File indexFile = new File(file, indexFileName);
                if (indexFile.exists()) {
                    file = indexFile;
                    break;
                }
            }
        }

        if (file.exists() && file.isFile() && isWithin(root, file)) {
            try {

                String mimeType = MimeTypes.getInstance().getMimeTypeFromName(file.getName());
                return ResponseFactory.wrap(NanoHTTPD.newChunkedResponse(getStatus(), mimeType, openFileStream(file)));
            } catch (IOException e) {
                // A file that cannot be opened yields a 408 with a null body.
                return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.REQUEST_TIMEOUT, "text/plain", (String) null));
            }
        }
        return new DefaultHandler().handle(httpRequest, params, session, responseFactory);
    }

    protected BufferedInputStream openFileStream(File file) throws IOException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    private static boolean isWithin(File root, File file) {
        try {
            String basePath = (root != null ? root : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps "/data/www" from accepting "/data/www2/x"; canonical
            // paths resolve ".." and symbolic links first, and any IOException counts as outside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
