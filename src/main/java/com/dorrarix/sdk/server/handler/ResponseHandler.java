package com.dorrarix.sdk.server.handler;

import android.content.Context;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.route.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.IStatus;

/**
 * Answers a request of the local server; by default with its status, type and text.
 */
public abstract class ResponseHandler {
    protected Context context;

    public void init(Context context) {
        this.context = context;
    }

    public abstract String getText();

    public abstract String getMimeType();

    public abstract IStatus getStatus();

    /**
     * A form that is sent in the body joins the query's parameters; uploaded files are named in
     * files.
     */
    public Response handle(HttpRequest route, Map<String, String> params, IHTTPSession session, ResponseFactory factory) {
        HashMap<String, String> files = new HashMap<>();
        if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            try {
                session.parseBody(files);
            } catch (Exception e) {
                return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString()));
            }
        }
        return handle(route, params, files, session, factory);
    }

    public Response handle(HttpRequest route, Map<String, String> params, HashMap<String, String> files,
                           IHTTPSession session, ResponseFactory factory) {
        return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(getStatus(), getMimeType(), getText()));
    }
}
