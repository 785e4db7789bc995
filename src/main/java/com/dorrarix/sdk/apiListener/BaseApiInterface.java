package com.dorrarix.sdk.apiListener;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callbacks shared by every SDK request. The failures come in three forms: a non-zero error_code
 * in a JSON answer, a failure with a text body, and a failure with a JSON body (or none).
 */
public interface BaseApiInterface {
    void onStart();

    void onFinish();

    void onCancel();

    void onRetry(int retryNo);

    void onProgress(int bytesWritten, int totalSize);

    void onProgressShow();

    void onProgressDismiss();

    boolean getUseSynchronousMode();

    void onFailure(int statusCode, Header[] headers, int errorCode, String errorMessage);

    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse);
}
