/*
 * Passes a register request's HTTP events to its listener. The start and finish events also show
 * and dismiss the listener's progress. On success, the handler reads error_code and message from
 * the JSON response into the request's result. A zero code parses the response into the result and
 * reports success; any other code reports failure with that code and message.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class RegisterResponseHandler extends JsonHttpResponseHandler {
    final RegisterRequest request;

	RegisterResponseHandler(RegisterRequest request) {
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
        // super.onFinish runs first. Then the progress indicator is dismissed before the
        // listener's own onFinish.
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
    	// The progress indicator is shown before the listener's onStart, the reverse of the order
    	// used at finish.
    	this.request.listener.onProgressShow();
    	this.request.listener.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	try{
    		// A response without error_code defaults to 0 and is treated as success. A missing
    		// message becomes an empty string.
    		int errorCode = response.optInt("error_code",0);
    		String errorMessage = response.optString("message","");
    		// The code and message are stored on the result before the branch, so both the success
    		// path and the failure path see them.
    		this.request.result.setErrorCode(errorCode);
    		this.request.result.setErrorMessage(errorMessage);
    		if (errorCode == 0) {
    			// parse is given the response before onSuccess hands the result to the
    			// listener.
    			RegisterRequest.parse(this.request, response);
    			this.request.listener.onSuccess(statusCode, headers, this.request.result);
    		}else{
    			this.request.listener.onFailure(statusCode, headers, errorCode, errorMessage);
    		}
    	}catch(Exception e){
    		// An exception here, whether from parsing or from the listener, is only logged.
    		// Neither onSuccess nor onFailure is called for it.
    		Logger.e("CloudTVSDK/RegisterHandler",e.toString(),true);
    	}
    }
}
