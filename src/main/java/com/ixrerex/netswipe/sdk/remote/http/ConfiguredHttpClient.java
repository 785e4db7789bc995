package com.ixrerex.netswipe.sdk.remote.http;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client of the remote calls: http and https with the given parameters, usable from the
 * tasks' threads.
 */
public final class ConfiguredHttpClient extends DefaultHttpClient {

    public ConfiguredHttpClient(HttpParams params) {
        super(new ThreadSafeClientConnManager(params, schemes()), params);
    }

    private static SchemeRegistry schemes() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }
}
