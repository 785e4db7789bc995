package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.BaseApiInterface;
import com.dorrarix.sdk.apiListener.RegisterListener;
import com.dorrarix.sdk.bean.RegisterBean;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Registers the device; the answer says whether the meta must be loaded again.
 */
public final class RegisterRequest extends BaseApiRequest {
	/**
	 * No initializer: the value set from the base constructor is kept.
	 */
	RegisterListener listener;
	final RegisterBean result = new RegisterBean();

	public RegisterRequest(String theUrl, BaseApiInterface theListener) {
		super(theUrl, theListener);
	}

	static void parse(RegisterRequest request, JSONObject response) {
		request.result.setNeedLoadMeta(response.optBoolean("need_load_meta", true));
	}

	@Override
	protected final BaseApiInterface getListener() {
		return listener;
	}

	@Override
	protected final void setListener(BaseApiInterface theListener) {
		listener = (RegisterListener) theListener;
	}

	@Override
	protected final AsyncHttpResponseHandler createHandler() {
		return new RegisterResponseHandler(this);
	}
}
