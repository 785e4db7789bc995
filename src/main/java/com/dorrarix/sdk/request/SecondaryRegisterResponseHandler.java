/*
 * Passes a secondary register request's HTTP events to its listener, with progress shown at start
 * and dismissed at finish. On success it copies error_code and message into the request result. A
 * zero code parses the response through access$2900 and reports success; any other code reports
 * failure. An exception raised before the listener has been given a result is reported as a
 * failure with that exception and the raw response.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class SecondaryRegisterResponseHandler extends JsonHttpResponseHandler {
    final SecondaryRegisterRequest request;

	SecondaryRegisterResponseHandler(SecondaryRegisterRequest request) {
        this.request = request;
    }

    @Override
    public final void onCancel() {
    	this.request.listener.onCancel();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	this.request.listener.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    	this.request.listener.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        this.request.listener.onProgressDismiss();
        this.request.listener.onFinish();
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
    	this.request.listener.onProgress(bytesWritten, totalSize);
    }

    @Override
    public final void onRetry(int retryNo) {
    	this.request.listener.onRetry(retryNo);
    }

    @Override
    public final void onStart() {
    	this.request.listener.onProgressShow();
    	this.request.listener.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	// The flag becomes true just before the listener is called. An exception thrown by the
    	// listener itself is then only logged, while a parse exception leads to one onFailure. For
    	// example, if access$2900 throws, delivered is still false, so the listener gets exactly
    	// one failure.
    	boolean delivered = false;
    	try{
    		int errorCode = response.optInt("error_code",0);
    		String errorMessage = response.optString("message","");
    		this.request.result.setErrorCode(errorCode);
    		this.request.result.setErrorMessage(errorMessage);
    		if (errorCode == 0) {
    			SecondaryRegisterRequest.access$2900(this.request, response);
    			delivered = true;
    			this.request.listener.onSuccess(statusCode, headers, this.request.result);
    		}else{
    			delivered = true;
    			this.request.listener.onFailure(statusCode, headers, errorCode, errorMessage);
    		}
    	}catch(Exception e){
    		Logger.e("CloudTVSDK/RegisterHandler",e.toString(),true);
    		// A failure is reported only when the listener has had no result yet.
    		if (!delivered) {
    			this.request.listener.onFailure(statusCode, headers, e, response);
    		}
    	}
    }
}
