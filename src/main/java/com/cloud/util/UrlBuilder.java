/*
 * Builds service URLs as slash-separated paths on fixed API, web and download base hosts. Most of
 * them include the application's device code. Parameters are joined exactly as given, with no
 * encoding. buildSendIpnUrl adds a check code that DorraRixCore computes from the path built so
 * far.
 */
package com.cloud.util;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

public final class UrlBuilder {

  private static String apiBaseUrl = "http://api.aerostream.example";

  private static String webBaseUrl = "http://aerostream.example";

  /**
   * Public and not final, so any code can reassign it, unlike the two private bases.
   */
  public static String downloadBaseUrl = "http://download.aerostream.example";

  public static String buildSendIpnUrl(
      String packageId, String transId, String price, String currencyCode, String signCode) {
    String baseUrl =
        apiBaseUrl + "/v3/send_ipn/"
        + DorraRixApplication.getInstance().getDeviceCode() + "/"
        + packageId + "/" + transId + "/" + price + "/" + currencyCode + "/" + signCode + "/";

    // The check code covers the whole base string, trailing slash included, and then gets its own
    // slash. Any change to the path before it changes the code.
    return  baseUrl + DorraRixCore.getCheckCode(baseUrl) + "/";
  }

  public static String buildUpdateUrl() {
    // The last segment is the version name reported by DorraRixCore.
    return apiBaseUrl + "/update" + "/" + DorraRixCore.getVersionName();
  }

  public static String buildShareAddressUrl(String shareKey) {
    return apiBaseUrl + "/v3/get_share_address/"
        + DorraRixApplication.getInstance().getDeviceCode() + "/" + shareKey + "/";
  }

  public static String buildFeedbackUrl() {
    return webBaseUrl + "/v3/send_feedback/" + DorraRixApplication.getInstance().getDeviceCode() + "/";
  }

  public static String buildPaypalUrl() {
    return webBaseUrl + "/v3/billing/get_web_paypal/" + DorraRixApplication.getInstance().getDeviceCode() + "/";
  }

  public static String buildLoginUrl() {
    return webBaseUrl + "/box_login/" + DorraRixApplication.getInstance().getDeviceCode() + "/";
  }

  public static String buildHelpUrl() {
    return webBaseUrl + "/articles/help/";
  }

  public static String buildPackageReviewUrl(String packageId, String userKey, String rating) {
    // The path order is device code, user key, rating, then package id, which is not the parameter
    // order.
    return webBaseUrl + "/v3/send_package_review/" + DorraRixApplication.getInstance().getDeviceCode()
        + "/" + userKey + "/" + rating + "/" + packageId + "/";
  }

  public static String buildPackageReviewPageUrl(String packageId) {
    // The last path segment is always the literal 1.
    return webBaseUrl + "/analytics/review/package/" + packageId + "/" + "1" + "/";
  }

  public static String getEmptyUrl() {
    // Returns null rather than an empty string, so callers have to handle null.
    return null;
  }

}
