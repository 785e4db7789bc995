package com.dorrarix.sdk.server.route;

import com.dorrarix.sdk.server.handler2.DownloadHandler;
import com.dorrarix.sdk.server.handler2.LogFileHandler;
import com.dorrarix.sdk.server.handler2.WebAssetHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The local server's routes: the download command, the log files and the SDK's web pages.
 * They are tried in the order in which they are added.
 */
public class AppRoutes extends RouteRegistry {
    public AppRoutes() {
        addRoute("download", 100, DownloadHandler.class);
        addRoute("log/(.)+", 100, LogFileHandler.class);
        addRoute("web/(.)+", 100, WebAssetHandler.class);
    }

    @Override
    protected Collection<HttpRequest> createRoutes() {
        return new ArrayList<>();
    }
}
