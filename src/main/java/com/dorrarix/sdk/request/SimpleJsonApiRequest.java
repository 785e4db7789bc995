/*
 * A request whose listener is a SimpleJsonListener and whose responses go to a
 * SimpleJsonResponseHandler. It supplies the listener storage and the handler that
 * BaseApiRequest.execute uses.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.BaseApiInterface;
import com.dorrarix.sdk.apiListener.SimpleJsonListener;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

public final class SimpleJsonApiRequest extends BaseApiRequest {
	/**
	 * This field has no initializer, so the value assigned by setListener during the base
	 * constructor is kept. Passing a listener that is not a SimpleJsonListener fails with a
	 * ClassCastException when the constructor runs.
	 */
	protected SimpleJsonListener listener;
	
    public SimpleJsonApiRequest(String theUrl, BaseApiInterface theListener) {    	
    	super(theUrl, theListener);
	}

    @Override
    protected final BaseApiInterface getListener(){
    	return listener;
    }
    
    @Override
    protected final void setListener(BaseApiInterface theListener){
    	listener = (SimpleJsonListener)theListener;
    }
    
	@Override
	protected final AsyncHttpResponseHandler createHandler() {
		return new SimpleJsonResponseHandler(this);
	}
}
