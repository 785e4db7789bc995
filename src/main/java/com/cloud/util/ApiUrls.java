/*
 * Builds the client's endpoint URLs by joining a host string with a fixed path and, for most
 * endpoints, the device code from the SDK core. Update and share URLs use apiHost, which
 * setApiHost can replace at run time. Feedback, billing, login, help and review pages use webHost.
 * No segment is encoded, so caller values go into the path exactly as given.
 */
package com.cloud.util;

import com.dorrarix.sdk.DorraRixCore;

public final class ApiUrls {

    /**
     * Public and mutable; no method in this class reads it.
     */
    public static String downloadHost = "http://files.example";
    private static String webHost = "http://portal.example";
    private static String apiHost = "http://backend.example";

    /**
     * 更新URl
     */
    public static String getUpdateUrl() {
        // Unlike the other URLs, this one has no trailing slash: it ends with the app's version
        // name.
        return apiHost + "/update/" +
                DorraRixCore.getVersionName();
    }

    /**
     * 获取分享地址URL
     */
    public static String getShareAddressUrl(String clientType) {
        return apiHost + "/v3/get_share_address/" +
                DorraRixCore.getDeviceCode() +
                "/" +
                clientType +
                "/";
    }

    /**
     * 获取反馈页面Url
     */
    public static String getFeedbackUrl() {
        return webHost + "/v3/send_feedback/" +
                DorraRixCore.getDeviceCode() +
                "/";
    }

    /**
     * 获取Paypal页面Url
     */
    public static String getPaypalUrl() {
        return webHost + "/v3/billing/get_web_paypal/" +
                DorraRixCore.getDeviceCode() +
                "/";
    }

    /**
     * 获取登录页面Url
     */
    public static String getLoginUrl() {
        return webHost + "/box_login/" +
                DorraRixCore.getDeviceCode() +
                "/";
    }

    /**
     * 获取帮助页面Url
     */
    public static String getHelpUrl() {
        return webHost + "/articles/help/";
    }

    /**
     * 获取打包审核Url
     */
    public static String getPackageReviewUrl(String category, String spName, String packageName) {
        // The segment order differs from the parameter order: device code, spName, packageName,
        // then category last, e.g. ".../DEV/sp/pkg/3/" for category "3".
        return webHost + "/v3/send_package_review/" +
                DorraRixCore.getDeviceCode() +
                "/" +
                spName +
                "/" +
                packageName +
                "/" +
                category +
                "/";
    }

    /**
     * 获取打包信息Url
     */
    public static String getPackageReviewAnalyticsUrl(String clientType) {
        // The fixed "/1/" segment closes the path after the client type.
        return webHost + "/analytics/review/package/" +
                clientType +
                "/1/";
    }

    /**
     * URLs built after this call point at the new host, because each getter rebuilds its URL on
     * every call.
     */
    public static void setApiHost(String apiHost) {
        ApiUrls.apiHost = apiHost;
    }

    public static String getApiHost() {
        return apiHost;
    }
}
