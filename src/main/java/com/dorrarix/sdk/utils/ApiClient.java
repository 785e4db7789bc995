/*
 * Sends GET and POST requests through one shared HttpClient whose connection manager is thread
 * safe, so the pool's worker threads can use it at the same time. get and post build the request
 * from a URL and optional RequestParams. send then wraps it, with a fresh context and the caller's
 * handler, in an AsyncHttpRequest and submits it to the pool. A cookie store given to
 * setCookieStore is used by every later request of the shared client.
 */
package com.dorrarix.sdk.utils;

import com.dorrarix.sdk.http.AsyncHttpRequest;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * The SDK's HTTP client: each request runs as an AsyncHttpRequest on a worker thread, and its
 * handler gets the answer on the thread that created it.
 */
public final class ApiClient {
    /**
     * Ten seconds, used both as the limit for opening a connection and as the longest wait for
     * data on it.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final DefaultHttpClient client;
    /**
     * A cached pool, so requests run side by side instead of queuing, and idle threads are reused.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    static {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (params != null) {
            // The parameters' string goes after "&" when the URL already has a query and after "?"
            // otherwise: "a?x=1" with y=2 gives "a?x=1&y=2".
            url += (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        send(new HttpGet(url), handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            try {
                post.setEntity(params.getEntity());
            } catch (UnsupportedEncodingException e) {
                // When the body can't be encoded the error is only logged, and the POST still goes
                // out without a body.
                Logger.e(e.toString());
            }
        }
        send(post, handler);
    }

    public static void setCookieStore(CookieStore cookieStore) {
        client.setCookieStore(cookieStore);
    }

    private static void send(HttpUriRequest request, AsyncHttpResponseHandler handler) {
        // Each request gets its own BasicHttpContext so per-request state isn't shared, while
        // cookies stay on the shared client.
        pool.submit(new AsyncHttpRequest(client, new BasicHttpContext(), request, handler));
    }
}
