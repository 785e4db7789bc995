package com.dorrarix.sdk.server.route;

import java.util.Collection;

/**
 * The routes of the local server, in the order that the router tries them.
 */
public interface RouteTable {
    void addRoute(String uri, int priority, Class<?> handlerClass, Object... params);

    Collection<HttpRequest> getRoutes();

    /**
     * The handler of a route that is added without one.
     */
    void setHandlerClass(Class<?> handlerClass);
}
