/*
 * Builds the REST endpoint URLs by appending fixed /v3/ paths and the call's arguments to a shared
 * base URL, ending every segment with a slash. Arguments are joined as given, with no escaping, so
 * callers must pass values that are safe inside a path. The register and meta URLs add a final
 * segment computed by NativesCore.EnString over the whole URL built up to that point, base
 * included.
 */
package com.dorrarix.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ApiUrls {

    /**
     * Every builder reads this field, so a setBaseUrl call changes all URLs built afterwards.
     */
    private static String baseUrl = "http://api.streaming.example";

    static void setBaseUrl(String host) {
        baseUrl = host;
    }

    static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Build register url
     */
    protected static String getRegisterDeviceUrl(String username, String pwd,
                                                 String system, String version) {
        // /v3/register_device/{BUSINESS_KEY}/{PLATFORM_KEY}/{IDENTIFIER_KEY}/{VERSION}
        String data = baseUrl + "/v3/register_device/";
        data += username + "/";
        data += pwd + "/";
        data += system + "/";
        data += version + "/";
        data += NativesCore.EnString(data) + "/";
        return data;
    }

    /**
     * Build get meta detail url
     *
     * @param key Meta key
     */
    protected static String getMetaUrl(String key) {
        // v3/get_meta/<key>/{CHECKSUM_KEY}/
        String data = baseUrl + "/v3/get_meta/";
        data += key + "/";
        data += NativesCore.EnString(data) + "/";
        return data;
    }

    /**
     * Build epg url
     */
    protected static String getEpgUrl() {
        // /v3/get_epg/{DATE}
        // date format: yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String data = baseUrl + "/v3/get_epg/";
        // Formats today's date in the device's default time zone; the Locale.US formatter keeps
        // the yyyy-MM-dd digits ASCII whatever the device locale.
        data += sdf.format(new Date()) + "/";
        return data;
    }

    /**
     * Build stream url
     */
    protected static String getStreamUrl(String quality, String id) {
        // /v3/get_stream/<id>/<quality>/
        String data = baseUrl + "/v3/get_stream/";
        // The id comes before the quality, the reverse of the parameter order: ("hd", "42") gives
        // .../get_stream/42/hd/.
        data += id + "/";
        data += quality + "/";
        return data;
    }

    /**
     * Build heart beat url
     */
    protected static String getHeartbeatUrl(String key) {
        // v3/send_heartbeat/<key>/
        String data = baseUrl + "/v3/send_heartbeat/";
        data += key + "/";
        return data;
    }

    /**
     * Build channel rating url
     */
    protected static String getChannelRatingUrl(String star, String id) {
        // /v3/send_channel_rating/<channel_id>/<stars>/
        String data = baseUrl + "/v3/send_channel_rating/";
        // The channel id comes before the star count, which reverses the parameter order.
        data += id + "/";
        data += star + "/";
        return data;
    }

    /**
     * Build channel slow report url
     */
    protected static String getChannelSlowUrl(String userId, String channelId) {
        // v3/send_channel_slow/{CHANNEL_ID}/
        String data = baseUrl + "/v3/send_channel_slow/";
        // channelId comes before userId, the reverse of the parameters; the slow, broken, fav and
        // remove-fav URLs share this layout.
        data += channelId + "/";
        data += userId + "/";
        return data;
    }

    /**
     * Build channel broken report url
     */
    protected static String getChannelBrokenUrl(String userId, String channelId) {
        // v3/send_channel_broken/{CHANNEL_ID}/
        String data = baseUrl + "/v3/send_channel_broken/";
        data += channelId + "/";
        data += userId + "/";
        return data;
    }

    /**
     * Build channel fav report url
     */
    protected static String getChannelFavUrl(String userId, String channelId) {
        // v3/send_channel_fav/{CHANNEL_ID}/
        String data = baseUrl + "/v3/send_channel_fav/";
        data += channelId + "/";
        data += userId + "/";
        return data;
    }

    /**
     * Build remove channel fav report url
     */
    protected static String getRemoveChannelFavUrl(String userId, String channelId) {
        // v3/send_remove_channel_fav/{CHANNEL_ID}/
        String data = baseUrl + "/v3/send_remove_channel_fav/";
        data += channelId + "/";
        data += userId + "/";
        return data;
    }

    /**
     * Build task result report url
     */
    protected static String getTaskResultUrl(String userId) {
        // v3/send_task_result/{DEVICE_CODE}/
        return baseUrl + "/v3/send_task_result/" + userId + "/";
    }
}
