package com.dorrarix.sdk.net.diagnose;

/**
 * The steps of the network test, in their order, on the main thread.
 */
public interface NetworkTestListener {
    void onDomain(String host);

    void onLocalDnsResult(String result);

    void onRemoteDnsResult(String result);

    void onPingStart(String result);

    void onPingResult(String result);

    void onPublicIpResult(String result, boolean success);

    void onTraceRouteResult(String result);

    void onFinish(int times, int errorCount);
}
