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
     * The page where a phone binds the device to the viewer's account (shown as a QR code).
     */
    public static String getBindUrl(String deviceId) {
        // /v3/bind/{DEVICE_ID}/
        return ApiUrls.getBaseUrl() + "/v3/bind/" + deviceId + "/";
    }

    public static String getAppCategoriesUrl() {
        // /v3/app_store/categories/
        return ApiUrls.getBaseUrl() + "/v3/app_store/categories/";
    }

    public static String getAppListUrl(int category, int pageSize, int offset) {
        // /v3/app_store/apps/{CATEGORY}/{PAGE_SIZE}/{OFFSET}/
        return ApiUrls.getBaseUrl() + "/v3/app_store/apps/" + category + "/" + pageSize + "/" + offset + "/";
    }

    public static String getUpdatableAppsUrl() {
        // /v3/app_store/updates/ (POST, form field "apps")
        return ApiUrls.getBaseUrl() + "/v3/app_store/updates/";
    }

    /**
     * The APK of the store's app.
     */
    public static String getAppApkUrl(String packageName) {
        // /apk/{PACKAGE}.apk
        return ApiUrls.getBaseUrl() + "/apk/" + packageName + ".apk";
    }

    public static String getVideoTypesUrl() {
        // /v3/vod/types/
        return ApiUrls.getBaseUrl() + "/v3/vod/types/";
    }

    public static String getVideoListUrl(int type, int pageSize, int offset) {
        // /v3/vod/list/{TYPE}/{PAGE_SIZE}/{OFFSET}/
        return ApiUrls.getBaseUrl() + "/v3/vod/list/" + type + "/" + pageSize + "/" + offset + "/";
    }

    public static String getVideoDetailUrl(int id) {
        // /v3/vod/detail/{ID}/{DEVICE_CODE}/
        return ApiUrls.getBaseUrl() + "/v3/vod/detail/" + id + "/" + DorraRixCore.getDeviceCode() + "/";
    }

    public static String getVideoHistoryUrl() {
        // /v3/vod/history/{DEVICE_CODE}/
        return ApiUrls.getBaseUrl() + "/v3/vod/history/" + DorraRixCore.getDeviceCode() + "/";
    }

    public static String getVideoSearchUrl(String keyword) {
        // /v3/vod/search/?q={KEYWORD}
        return ApiUrls.getBaseUrl() + "/v3/vod/search/?q=" + android.net.Uri.encode(keyword);
    }

    /**
     * The API host's name.
     */
    public static String getApiHost() {
        return android.net.Uri.parse(ApiUrls.getBaseUrl()).getHost();
    }
}
