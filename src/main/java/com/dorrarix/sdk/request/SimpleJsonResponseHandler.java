/*
 * Relays the JSON client's lifecycle callbacks to the listener that the request returns. It
 * screens successful answers by error_code before handing them to the request's deliver.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.BaseApiInterface;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Forwards the HTTP callbacks to the request's listener, as RegisterResponseHandler does; a JSON
 * answer with error_code 0 goes to the request's deliver, any other code to the listener's
 * onFailure.
 */
final class SimpleJsonResponseHandler extends JsonHttpResponseHandler {
    final BaseApiRequest request;

    SimpleJsonResponseHandler(BaseApiRequest request) {
        this.request = request;
    }

    private BaseApiInterface listener() {
        return this.request.getListener();
    }

    @Override
    public final void onCancel() {
        listener().onCancel();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        listener().onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        listener().onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public final void onFinish() {
        // The base onFinish runs first, then the progress is dismissed before the listener's own
        // onFinish.
        super.onFinish();
        listener().onProgressDismiss();
        listener().onFinish();
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        listener().onProgress(bytesWritten, totalSize);
    }

    @Override
    public final void onRetry(int retryNo) {
        listener().onRetry(retryNo);
    }

    @Override
    public final void onStart() {
        // Progress is shown before the listener's onStart.
        listener().onProgressShow();
        listener().onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // An answer without error_code counts as success.
        int errorCode = response.optInt("error_code", 0);
        if (errorCode != 0) {
            listener().onFailure(statusCode, headers, errorCode, response.optString("message", ""));
            return;
        }
        try {
            this.request.deliver(statusCode, headers, response);
        } catch (Exception e) {
            // Any exception from deliver, such as a missing JSON key, comes back as a failure with
            // the raw response.
            listener().onFailure(statusCode, headers, e, response);
        }
    }
}
