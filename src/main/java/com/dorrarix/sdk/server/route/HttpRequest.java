package com.dorrarix.sdk.server.route;

import android.content.Context;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;
import com.dorrarix.sdk.server.handler.ResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

/**
 * A route of the local server: a path pattern (a regular expression, without the leading slash),
 * the class of the handler that answers it, and that handler's init parameters. The priority
 * is the route table's: the routes are tried in the table's order.
 */
public class HttpRequest {
    private final String uri;
    private final Pattern pattern;
    private final Class<?> handlerClass;
    private final Object[] initParameters;

    public HttpRequest(String uri, int priority, Class<?> handlerClass, Object... initParameters) {
        this.uri = UriUtils.normalize(uri);
        this.pattern = uri == null ? null : Pattern.compile(this.uri);
        this.handlerClass = handlerClass;
        this.initParameters = initParameters;
    }

    public String getUri() {
        return uri;
    }

    public String getPattern() {
        return pattern.pattern();
    }

    /**
     * The path's values when the path is this route's (none: the patterns name none), else null.
     */
    public Map<String, String> matchPath(String path) {
        return pattern != null && pattern.matcher(path).matches() ? new HashMap<String, String>() : null;
    }

    public <T> T initParameter(Class<T> type) {
        return initParameters.length > 0 ? type.cast(initParameters[0]) : null;
    }

    /**
     * A new handler answers each request.
     */
    public Response dispatch(Map<String, String> params, IHTTPSession session, Context context, ResponseFactory factory) {
        try {
            ResponseHandler handler = (ResponseHandler) handlerClass.getDeclaredConstructor().newInstance();
            handler.init(context);
            return handler.handle(this, params, session, factory);
        } catch (ReflectiveOperationException e) {
            return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.toString()));
        }
    }
}
