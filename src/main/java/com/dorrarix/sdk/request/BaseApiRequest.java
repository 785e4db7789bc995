/*
 * Base class for HTTP API requests. A subclass stores the listener and creates the response
 * handler. execute takes the sync or async mode from the listener and sends the request with
 * ApiClient, as POST when method is "post" and otherwise as GET.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.BaseApiInterface;
import com.dorrarix.sdk.apiListener.SimpleJsonListener;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.utils.ApiClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseApiRequest {
	protected String url;
	protected String method;
	protected RequestParams params;

	public BaseApiRequest(String theUrl, BaseApiInterface theListener) {
    	// setListener is called from this constructor, before the subclass's own field
    	// initializers have run. A subclass must not give its listener field an initializer,
    	// because that would overwrite the value stored here.
    	setListener(theListener);
    	url = theUrl;
    	params = null;
        method = "get";
	}
    
	public void execute(){
		AsyncHttpResponseHandler handler = createHandler();
		// The handler's mode comes from the listener, so setListener must have stored a non-null
		// listener before execute is called.
		handler.setUseSynchronousMode(this.getListener().getUseSynchronousMode());
		// The comparison is case-sensitive, so only exactly "post" sends a POST. The default "get"
		// and any other value fall through to GET.
		if(method.equals("post")){
			ApiClient.post(url, params, handler);
		}else{
			ApiClient.get(url, params, handler);
		}
	}

	protected abstract AsyncHttpResponseHandler createHandler();

	/**
	 * Hands an answer whose error_code is 0 to the listener. A request for a bean parses the
	 * answer first.
	 */
	protected void deliver(int statusCode, Header[] headers, JSONObject response) throws JSONException {
		((SimpleJsonListener) getListener()).onSuccess(statusCode, headers, response);
	}

	protected abstract BaseApiInterface getListener();
	
	protected abstract void setListener(BaseApiInterface theListener);
}
