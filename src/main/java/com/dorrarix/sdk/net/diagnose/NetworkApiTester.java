/*
 * Runs a network check against the API host on a background thread and reports each step to a
 * listener on the main thread. The steps are: resolve the name, reverse-resolve the first address,
 * ping it, fetch the public IP as JSON, and probe the route hop by hop. Every failed step adds one
 * to a shared error count, which goes to onFinish once the steps are done.
 */
package com.dorrarix.sdk.net.diagnose;

import android.os.Handler;
import android.os.Looper;

import com.dorrarix.sdk.AppUrls;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Tests the way to the API host: its name through the device's resolver and back from its address,
 * a ping, the address that the server sees (its page), and the route to it, hop by hop. Each step
 * that fails counts as an error.
 */
public class NetworkApiTester {
    private static final int TIMEOUT = 3000;
    private static final int MAX_HOPS = 16;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NetworkTestListener listener;
    /**
     * Written by stop() and read on both the worker and the main thread, so it is volatile.
     */
    private volatile boolean stopped;
    private int errors;

    public void setListener(NetworkTestListener listener) {
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                test(AppUrls.getApiHost());
            }
        }, "NetworkApiTester").start();
    }

    public void stop() {
        stopped = true;
    }

    private void test(final String host) {
        errors = 0;
        // Step numbers map to listener callbacks in post: 0 domain, 1 local DNS, 2 remote DNS, 3
        // ping start, 4 ping result, 5 public IP, 6 trace line, and anything else finish.
        post(0, host, false);
        InetAddress address = null;
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            // Only the first resolved address is pinged and traced; if resolution throws, address
            // stays null and the ping and trace steps are skipped with one error counted.
            address = all[0];
            String[] names = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                names[i] = all[i].getHostAddress();
            }
            post(1, Arrays.toString(names), false);
            // getCanonicalHostName does a reverse lookup of the address.
            post(2, address.getCanonicalHostName(), false);
        } catch (Exception e) {
            errors++;
            post(1, e.toString(), false);
        }
        if (address != null) {
            post(3, address.getHostAddress(), false);
            post(4, ping(address), false);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppUrls.getPublicIpUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // The "\\A" delimiter makes the whole body a single token, so next() returns the full
            // JSON text.
            try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                post(5, new JSONObject(text.next()).getString("ip"), true);
            }
        } catch (Exception e) {
            errors++;
            post(5, e.toString(), false);
        }
        if (address != null) {
            traceRoute(address);
        }
        post(7, null, false);
    }

    private String ping(InetAddress address) {
        long start = System.currentTimeMillis();
        try {
            // The reported time includes the wait, up to the 3000 ms timeout.
            if (address.isReachable(TIMEOUT)) {
                return "Reply from " + address.getHostAddress() + ": time=" + (System.currentTimeMillis() - start) + "ms";
            }
        } catch (Exception e) {
            // counted below
        }
        errors++;
        return "Request timed out: " + address.getHostAddress();
    }

    private void traceRoute(InetAddress address) {
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            try {
                // Each pass probes with a growing TTL; the first TTL that reaches the host ends
                // the trace without an error.
                if (address.isReachable(null, ttl, TIMEOUT)) {
                    post(6, ttl + "  " + address.getHostAddress(), false);
                    return;
                }
                post(6, ttl + "  *", false);
            } catch (Exception e) {
                // An exception stops the probing and falls through to the unreachable line,
                // counted as one error.
                break;
            }
        }
        errors++;
        post(6, "Unreachable: " + address.getHostAddress(), false);
    }

    private void post(final int step, final String result, final boolean success) {
        // The count is taken now on the worker, so onFinish gets the total as of step 7.
        final int errorCount = errors;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so callbacks already queued when stop() is
                // called are dropped.
                if (stopped || listener == null) {
                    return;
                }
                switch (step) {
                    case 0: listener.onDomain(result); break;
                    case 1: listener.onLocalDnsResult(result); break;
                    case 2: listener.onRemoteDnsResult(result); break;
                    case 3: listener.onPingStart(result); break;
                    case 4: listener.onPingResult(result); break;
                    case 5: listener.onPublicIpResult(result, success); break;
                    case 6: listener.onTraceRouteResult(result); break;
                    default: listener.onFinish(1, errorCount); break;
                }
            }
        });
    }
}
