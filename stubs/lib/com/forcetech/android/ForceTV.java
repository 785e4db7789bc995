/*
 * Stand-in for the outside P2P engine, which can't be had here. It answers the app's local
 * commands on 127.0.0.1:9907 (cmd.xml?cmd=switch_chan&id=..&server=host:port, cmd=stop_all_chan)
 * and serves a channel that is on at /<id>, relayed over HTTP from http://<server>/live/<id>.
 * On 127.0.0.1:9906 it relays /?v=true&r=<url>: an rtmp://host/../<name> address is taken from
 * http://host/live/<name>, an http address as it is.
 */
package com.forcetech.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ForceTV {
    private static final Map<String, String> channels = new ConcurrentHashMap<String, String>();
    private static HttpServer engine, rtmp;

    /**
     * Starts the engine once; later calls find it running. Where another copy of the engine holds
     * the ports already, that one answers.
     */
    public static synchronized void a() {
        if (engine != null) {
            return;
        }
        try {
            engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 9907), 0);
            engine.createContext("/", ForceTV::engine);
            engine.setExecutor(Executors.newCachedThreadPool());
            engine.start();
            rtmp = HttpServer.create(new InetSocketAddress("127.0.0.1", 9906), 0);
            rtmp.createContext("/", ForceTV::rtmp);
            rtmp.setExecutor(Executors.newCachedThreadPool());
            rtmp.start();
        } catch (IOException e) {
            engine = null;
        }
    }

    /**
     * The channels that are on, each with the server it comes from.
     */
    public static Map<String, String> channels() {
        return channels;
    }

    private static void engine(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("cmd.xml")) {
            Map<String, String> query = query(exchange.getRequestURI());
            String cmd = query.get("cmd");
            if ("switch_chan".equals(cmd) && query.containsKey("id") && query.containsKey("server")) {
                channels.clear();
                channels.put(query.get("id"), query.get("server"));
            } else if ("stop_all_chan".equals(cmd)) {
                channels.clear();
            } else {
                answer(exchange, 400, "<result>bad command</result>");
                return;
            }
            answer(exchange, 200, "<result>ok</result>");
        } else if (channels.containsKey(path)) {
            relay(exchange, "http://" + channels.get(path) + "/live/" + path);
        } else {
            answer(exchange, 404, "<result>channel is off</result>");
        }
    }

    private static void rtmp(HttpExchange exchange) throws IOException {
        String source = query(exchange.getRequestURI()).get("r");
        if (source == null) {
            answer(exchange, 400, "<result>no source</result>");
            return;
        }
        URI uri = URI.create(source);
        if ("rtmp".equals(uri.getScheme())) {
            String path = uri.getPath();
            source = "http://" + uri.getHost() + "/live/" + path.substring(path.lastIndexOf('/') + 1);
        }
        relay(exchange, source);
    }

    private static void relay(HttpExchange exchange, String source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                answer(exchange, 502, "<result>source answered " + connection.getResponseCode() + "</result>");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
            exchange.sendResponseHeaders(200, 0);
            InputStream in = connection.getInputStream();
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the player went away, or the source did
        } finally {
            connection.disconnect();
            exchange.close();
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<String, String>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
