/*
 * Stores routes in a collection that subclasses supply through createRoutes. addRoute appends
 * HttpRequest entries, and readers only get a read-only view. A route added without a handler
 * class uses the current default, which is NotFoundHandler until setHandlerClass changes it.
 */
package com.dorrarix.sdk.server.route;

import com.dorrarix.sdk.server.http.handler.NotFoundHandler;

import java.util.Collection;
import java.util.Collections;

public abstract class RouteRegistry implements RouteTable {
    /**
     * This initializer calls createRoutes during construction, before subclass fields are
     * assigned, so an override must not rely on them.
     */
    protected final Collection<HttpRequest> routes = createRoutes();
    protected Class<?> handlerClass = NotFoundHandler.class;

    @Override
    public void addRoute(String uri, int priority, Class<?> handlerClass, Object... params) {
        if(uri != null) {
            if(handlerClass != null) {
                // Adding the current size makes each later route rank one higher per earlier
                // route. For example, priority 10 given to the third route becomes 12.
                this.routes.add(new HttpRequest(uri, priority + this.routes.size(), handlerClass, params));
            } else {
                this.routes.add(new HttpRequest(uri, priority + this.routes.size(), this.handlerClass));
            }
        }
    }

    @Override
    public Collection<HttpRequest> getRoutes() {
        return Collections.unmodifiableCollection(this.routes);
    }

    @Override
    public void setHandlerClass(Class<?> handlerClass) {
        this.handlerClass = handlerClass;
    }

    protected abstract Collection<HttpRequest> createRoutes();
}
