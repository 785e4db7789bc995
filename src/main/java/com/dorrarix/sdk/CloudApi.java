package com.dorrarix.sdk;

import android.content.pm.PackageInfo;

import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.sdk.bean.AppListBean;
import com.dorrarix.sdk.bean.VideoDetailBean;
import com.dorrarix.sdk.bean.VideoListBean;
import com.dorrarix.sdk.bean.VideoTypeListBean;
import com.dorrarix.sdk.cache.ItemBeanArrayList;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.model.TaskResult;
import com.dorrarix.sdk.utils.ApiClient;
import com.dorrarix.sdk.utils.AppUtils;

import org.apache.http.Header;

/**
 * The SDK's reports to the server about the tasks that it gave the device, and the requests of the
 * newer screens: the store's apps and the videos on demand.
 */
public final class CloudApi {
    /**
     * Sends the callback's request: a GET of the address, or a POST of the params.
     */
    public static <T> void request(final ApiCallback<T> callback, final String url, RequestParams params) {
        callback.onStart();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                callback.onAnswer(url, statusCode, content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                callback.onAnswer(url, statusCode, content);
            }
        };
        if (params == null) {
            ApiClient.get(url, null, handler);
        } else {
            ApiClient.post(url, params, handler);
        }
    }

    /**
     * The store's categories of the server ({items: [{id, title}]}).
     */
    public static void getAppCategories(ApiCallback<ItemBeanArrayList> callback) {
        request(callback, AppUrls.getAppCategoriesUrl(), null);
    }

    /**
     * A page of the apps of a category of the store (993 the newest, 992 the most popular).
     */
    public static void getAppList(ApiCallback<AppListBean> callback, int category, int pageSize, int offset) {
        request(callback, AppUrls.getAppListUrl(category, pageSize, offset), null);
    }

    /**
     * The apps that the store has newer versions of than the device's own (its apps, each as
     * package:versionCode, are sent).
     */
    public static void getUpdatableApps(ApiCallback<AppListBean> callback) {
        StringBuilder apps = new StringBuilder();
        for (PackageInfo app : AppUtils.getContext().getPackageManager().getInstalledPackages(0)) {
            apps.append(apps.length() == 0 ? "" : ",").append(app.packageName).append(':').append(app.versionCode);
        }
        RequestParams params = new RequestParams();
        params.put("apps", apps.toString());
        request(callback, AppUrls.getUpdatableAppsUrl(), params);
    }

    /**
     * The types of the videos on demand ({types: [{id, name}]}).
     */
    public static void getVideoTypes(ApiCallback<VideoTypeListBean> callback) {
        request(callback, AppUrls.getVideoTypesUrl(), null);
    }

    /**
     * A page of the videos of a type ({items, count, total}).
     */
    public static void getVideoList(ApiCallback<VideoListBean> callback, int type, int pageSize, int offset) {
        request(callback, AppUrls.getVideoListUrl(type, pageSize, offset), null);
    }

    /**
     * A video's detail; the server keeps it in the device's history.
     */
    public static void getVideoDetail(ApiCallback<VideoDetailBean> callback, int id) {
        request(callback, AppUrls.getVideoDetailUrl(id), null);
    }

    /**
     * The videos that the device opened last, the last first.
     */
    public static void getVideoHistory(ApiCallback<VideoListBean> callback) {
        request(callback, AppUrls.getVideoHistoryUrl(), null);
    }

    /**
     * Fills the result and posts it for this device; a null result text is sent empty.
     */
    public static void reportTaskResult(TaskResult taskResult, int method, String taskId, int status, String result) {
        taskResult.method = method;
        taskResult.taskId = taskId;
        taskResult.status = status;
        taskResult.result = result == null ? "" : result;
        RequestParams params = new RequestParams();
        params.put("method", taskResult.method);
        params.put("task_id", taskResult.taskId);
        params.put("status", taskResult.status);
        params.put("result", taskResult.result);
        ApiClient.post(ApiUrls.getTaskResultUrl(DorraRixCore.getDeviceCode()), params, new JsonHttpResponseHandler());
    }
}
