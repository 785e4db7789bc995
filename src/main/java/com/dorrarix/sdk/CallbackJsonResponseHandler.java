/*
 * A JSON HTTP response handler tied to a CloudApiCallback; its only override, onFinish, just calls
 * the parent handler.
 */
package com.dorrarix.sdk;

import com.dorrarix.sdk.http.JsonHttpResponseHandler;

final class CallbackJsonResponseHandler extends JsonHttpResponseHandler {
    final CloudApiCallback owner;

    CallbackJsonResponseHandler(CloudApiCallback cloudApiCallback) {
        this.owner = cloudApiCallback;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
