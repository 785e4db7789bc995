package com.dorrarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.cloud.api.RequestCallback;
import com.dorrarix.sdk.apiListener.ChannelStreamListener;
import com.dorrarix.sdk.apiListener.EpgListener;
import com.dorrarix.sdk.apiListener.MetaListener;
import com.dorrarix.sdk.apiListener.RegisterListener;
import com.dorrarix.sdk.apiListener.SimpleJsonListener;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.request.ChannelStreamRequest;
import com.dorrarix.sdk.request.EpgRequest;
import com.dorrarix.sdk.request.MetaRequest;
import com.dorrarix.sdk.request.RegisterRequest;
import com.dorrarix.sdk.request.SimpleJsonApiRequest;
import com.dorrarix.sdk.utils.ApiClient;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.EncryptUtils;
import com.dorrarix.sdk.utils.Logger;
import com.forcetech.android.ForceTV;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;

/**
 * The SDK's entry point: the device's identity, the backend's API and the local P2P engine, whose
 * streams are served on 127.0.0.1:9907.
 */
public final class DorraRixCore {
    private static final String ENGINE = "http://127.0.0.1:9907/";
    /**
     * The stream quality asked of the server.
     */
    private static final String QUALITY = "1";
    /**
     * The stars that a vote for a channel gives.
     */
    private static final String VOTE_STARS = "5";

    private static final DorraRixCore instance = new DorraRixCore();
    private static String appId, spId;
    private static String latestStreamLocal;
    private static OkHttpClient okHttpClient;

    public static DorraRixCore getInstance() {
        return instance;
    }

    /**
     * The HTTP client of the layer's image loading.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Releases what the core holds (the engine's stream) before the app starts it again.
     */
    public static void release() {
        removeLatestStreamLocal();
    }

    /**
     * Reports an event of a channel to the server: 1 the channel is added to the favourites, 7 it
     * is removed. The listener (a SimpleJsonListener) may be null.
     */
    public static void sendEvent(int event, int channelId, Object listener) {
        SimpleJsonListener answer = listener instanceof SimpleJsonListener ? (SimpleJsonListener) listener : new RequestCallback();
        if (event == 1) {
            sendChannelFavAdd(String.valueOf(channelId), answer);
        } else if (event == 7) {
            sendChannelFavRemove(String.valueOf(channelId), answer);
        }
    }

    /**
     * The core's own values (the last channel that the newer screens played, per category too).
     */
    public static SharedPreferences getPreferences() {
        return AppUtils.getContext().getSharedPreferences("dorrarix_core", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static String getPrefString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * The home screen shows again: the device tells the server that it is on.
     */
    public static void onHomeResume() {
        ApiClient.get(ApiUrls.getHeartbeatUrl(getDeviceCode()), null, new JsonHttpResponseHandler());
    }

    public static void init(Context ctx, String theAppId, String theSpId, String host) {
        AppUtils.setContext(ctx);
        appId = theAppId;
        spId = theSpId;
        setApiHost(host);
    }

    public static void setApiHost(String host) {
        ApiUrls.setBaseUrl(host);
    }

    public static String getVersionName() {
        try {
            return AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device's id (Android's id of the device), "" when it has none.
     */
    public static String getDeviceID() {
        String id = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The code that names this device to the server: the MD5 of its id, in hex.
     */
    public static String getDeviceCode() {
        return md5(getDeviceID());
    }

    public static String getCheckCode(String url) {
        return NativesCore.EnString(url);
    }

    public static void registerDevice(RegisterListener listener) {
        new RegisterRequest(ApiUrls.getRegisterDeviceUrl(appId, spId, getDeviceCode(), getVersionName()), listener).execute();
    }

    public static void getMeta(MetaListener listener) {
        new MetaRequest(ApiUrls.getMetaUrl(getDeviceCode()), listener).execute();
    }

    public static void getEPG(EpgListener listener) {
        new EpgRequest(ApiUrls.getEpgUrl(), listener).execute();
    }

    public static void getChannelStream(String stid, ChannelStreamListener listener) {
        new ChannelStreamRequest(ApiUrls.getStreamUrl(QUALITY, stid), listener).execute();
    }

    /**
     * The same stream request, answered as plain JSON ({error_code, message, stream}).
     */
    public static void getStreamCode(String stid, String deviceCode, JsonHttpResponseHandler handler) {
        ApiClient.get(ApiUrls.getStreamUrl(QUALITY, stid), null, handler);
    }

    public static void sendChannelFavAdd(String channelId, SimpleJsonListener listener) {
        new SimpleJsonApiRequest(ApiUrls.getChannelFavUrl(getDeviceCode(), channelId), listener).execute();
    }

    public static void sendChannelFavRemove(String channelId, SimpleJsonListener listener) {
        new SimpleJsonApiRequest(ApiUrls.getRemoveChannelFavUrl(getDeviceCode(), channelId), listener).execute();
    }

    public static void sendChannelSlow(String channelId, SimpleJsonListener listener) {
        new SimpleJsonApiRequest(ApiUrls.getChannelSlowUrl(getDeviceCode(), channelId), listener).execute();
    }

    public static void sendChannelVote(String channelId, SimpleJsonListener listener) {
        new SimpleJsonApiRequest(ApiUrls.getChannelRatingUrl(VOTE_STARS, channelId), listener).execute();
    }

    public static void sendChannelBroken(String channelId, SimpleJsonListener listener) {
        new SimpleJsonApiRequest(ApiUrls.getChannelBrokenUrl(getDeviceCode(), channelId), listener).execute();
    }

    /**
     * A p2p:// stream (p2p://server:port/id) is switched on in the local engine and played from
     * it; any other stream is played as it is.
     */
    public static String getSteamLocalUrl(String stream, String deviceCode) {
        if (stream == null || !stream.startsWith("p2p://")) {
            return stream;
        }
        Uri uri = Uri.parse(stream);
        String id = uri.getPathSegments().get(0);
        sendEngineCommand("cmd.xml?cmd=switch_chan&id=" + id + "&server=" + uri.getHost() + ":" + uri.getPort());
        latestStreamLocal = ENGINE + id;
        return latestStreamLocal;
    }

    /**
     * Stops the stream that getSteamLocalUrl switched on last, if any.
     */
    public static void removeLatestStreamLocal() {
        if (latestStreamLocal != null) {
            latestStreamLocal = null;
            sendEngineCommand("cmd.xml?cmd=stop_all_chan");
        }
    }

    /**
     * Starts the local engine, which serves the LAN share proxy too.
     */
    public static void startProxy(String deviceCode) {
        ForceTV.a();
    }

    /**
     * Starts the local engine, which relays RTMP streams on 127.0.0.1:9906.
     */
    public static void RtmpInit() {
        ForceTV.a();
    }

    public static void destoryDorraRix(Context ctx) {
        removeLatestStreamLocal();
        ctx.stopService(new Intent(ctx, P2PService.class));
    }

    static void sendEngineCommand(final String command) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ENGINE + command).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.e("DorraRix/Engine", e.toString());
                }
            }
        }).start();
    }

    private static String md5(String text) {
        return EncryptUtils.md5LowerHex(text);
    }
}
