package com.dorrarix.sdk.server;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Every answer of the local server passes here on its way out; it goes as its handler made it.
 */
public class ResponseFactory {
    public static Response wrap(Response response) {
        return response;
    }
}
