package com.dorrarix.common.api;

import com.dorrarix.BaseActivity;
import com.dorrarix.sdk.request.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request of the newer screens to the server (CloudApi). Its answer, {error_code, message, ...},
 * comes as the bean T (the JSON's fields by their names) when error_code is 0, else as a failure;
 * no answer (or none that reads) is an error. While it runs, the activity (getActivity) shows the
 * loading (shouldShowLoading); a failure or an error shows there too when the callback was made to
 * show errors. A request that may be cached (shouldCache) is answered, when the server can't be
 * reached, with the answer that it had the last time.
 */
public abstract class ApiCallback<T> {
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final boolean showErrors;
    private final Type type;

    public ApiCallback(boolean showErrors) {
        this.showErrors = showErrors;
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public BaseActivity getActivity() {
        return null;
    }

    public boolean shouldShowLoading() {
        return true;
    }

    public boolean shouldCache() {
        return false;
    }

    public void onResponse(int responseCode, ApiResponse response, T data) {
    }

    public void onFailure(int statusCode, int responseCode, ApiResponse response, String data) {
        showError(response.getMessage());
    }

    public void onError(int statusCode, ApiResponse response, String data) {
        showError(data);
    }

    private void showError(String message) {
        if (showErrors && getActivity() != null) {
            getActivity().showError(message);
        }
    }

    /**
     * The request is sent.
     */
    public void onStart() {
        if (shouldShowLoading() && getActivity() != null) {
            getActivity().showLoading();
        }
    }

    /**
     * The request of that address ended: with the HTTP status and the body that came (null when
     * none came).
     */
    public void onAnswer(String url, int statusCode, String body) {
        if (shouldShowLoading() && getActivity() != null) {
            getActivity().hideLoading();
        }
        if (body == null && shouldCache() && answers.containsKey(url)) {
            body = answers.get(url);
            statusCode = 200;
        }
        JSONObject json;
        try {
            json = new JSONObject(String.valueOf(body));
        } catch (JSONException e) {
            onError(statusCode, new ApiResponse(-1, String.valueOf(e)), String.valueOf(e));
            return;
        }
        ApiResponse response = new ApiResponse(json.optInt("error_code", -1), json.optString("message"));
        if (statusCode != 200 || response.getCode() != 0) {
            onFailure(statusCode, response.getCode(), response, body);
            return;
        }
        T data;
        try {
            data = new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            onError(statusCode, response, String.valueOf(e));
            return;
        }
        if (shouldCache()) {
            answers.put(url, body);
        }
        onResponse(response.getCode(), response, data);
    }
}
