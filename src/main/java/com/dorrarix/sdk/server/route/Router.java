/*
 * Routes each request by normalizing its URI and trying the registry's routes in iteration order.
 * The first route whose matchPath returns a map is dispatched with that map. Otherwise the
 * fallback route is dispatched with null params. setFallbackHandler must be called before route,
 * since fallbackRoute starts null.
 */
package com.dorrarix.sdk.server.route;

import android.content.Context;

import java.util.Map;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import com.dorrarix.sdk.server.ResponseFactory;
import com.dorrarix.sdk.server.UriUtils;

public class Router {
    private HttpRequest fallbackRoute;
    /**
     * The registry is always an AppRoutes, so its createRoutes decides which collection holds the
     * routes and the order in which they are tried.
     */
    private RouteTable registry = new AppRoutes();

    public Response route(IHTTPSession session, Context context, ResponseFactory factory) {
        String uri = UriUtils.normalize(session.getUri());
        HttpRequest route = this.fallbackRoute;
        Map<String, String> params = null;
        // The first route whose pattern matches wins; otherwise the fallback handles the request
        for (HttpRequest candidate : this.registry.getRoutes()) {
            params = candidate.matchPath(uri);
            if (params != null) {
                route = candidate;
                break;
            }
        }
        return route.dispatch(params, session, context, factory);
    }

    public void addRoute(String uri, int priority, Class<?> handlerClass, Object... params) {
        this.registry.addRoute(uri, priority, handlerClass, params);
    }

    public void setFallbackHandler(Class<?> handlerClass) {
        // The fallback has a null pattern and priority 100, and it is not added to the registry,
        // so it is only reached when no route matches.
        this.fallbackRoute = new HttpRequest(null, 100, handlerClass);
    }

    public void setDefaultHandler(Class<?> handlerClass) {
        this.registry.setHandlerClass(handlerClass);
    }
}
