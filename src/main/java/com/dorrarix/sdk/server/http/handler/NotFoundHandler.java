package com.dorrarix.sdk.server.http.handler;

import com.dorrarix.sdk.server.handler.DefaultHandler;

/**
 * The handler of a route that is added without one: nothing is found there.
 */
public class NotFoundHandler extends DefaultHandler {
}
