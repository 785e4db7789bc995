/*
 * Answers any request with a 404 and a short HTML page; the base handle() builds the response from
 * these three getters.
 */
package com.dorrarix.sdk.server.handler;

import fi.iki.elonen.NanoHTTPD.Response.IStatus;
import fi.iki.elonen.NanoHTTPD.Response.Status;

/**
 * Answers that nothing is found at the address.
 */
public class DefaultHandler extends ResponseHandler {
    @Override
    public String getText() {
        return "<html><body><h3>Not found</h3></body></html>";
    }

    @Override
    public String getMimeType() {
        return "text/html";
    }

    @Override
    public IStatus getStatus() {
        return Status.NOT_FOUND;
    }
}
