package com.dorrarix.sdk;

/**
 * The addresses of the newer screens' calls, on the API host of ApiUrls and in its pattern.
 */
public final class AppUrls {
    /**
     * The web page of the device's logs, which a phone opens from its QR code.
     */
    public static String getLogSystemUrl(DorraRixCore core) {
        // /v3/log_system/{DEVICE_CODE}/
        return ApiUrls.getBaseUrl() + "/v3/log_system/" + DorraRixCore.getDeviceCode() + "/";
    }

    /**
     * Where the device's log is sent (POST, form field "log").
     */
    public static String getSendLogUrl() {
        // /v3/send_log/{DEVICE_CODE}/
        return ApiUrls.getBaseUrl() + "/v3/send_log/" + DorraRixCore.getDeviceCode() + "/";
    }

    /**
     * Answers {"ip": the address that the server sees the device at}.
     */
    public static String getPublicIpUrl() {
        // /v3/get_ip/
        return ApiUrls.getBaseUrl() + "/v3/get_ip/";
    }

    /**
     * The API host's name.
     */
    public static String getApiHost() {
        return android.net.Uri.parse(ApiUrls.getBaseUrl()).getHost();
    }
}
