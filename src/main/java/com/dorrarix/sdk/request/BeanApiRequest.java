package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.BaseApiInterface;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

/**
 * A GET whose JSON answer the subclass turns into a bean for its listener.
 */
public abstract class BeanApiRequest extends BaseApiRequest {
	/**
	 * No initializer: the value set from the base constructor is kept.
	 */
	protected BaseApiInterface listener;

	BeanApiRequest(String theUrl, BaseApiInterface theListener) {
		super(theUrl, theListener);
	}

	@Override
	protected final BaseApiInterface getListener() {
		return listener;
	}

	@Override
	protected final void setListener(BaseApiInterface theListener) {
		listener = theListener;
	}

	@Override
	protected final AsyncHttpResponseHandler createHandler() {
		return new SimpleJsonResponseHandler(this);
	}
}
