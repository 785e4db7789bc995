package com.dorrarix.sdk.http;

/**
 * A handler that takes the answer as text: the base handler already delivers the body as a
 * String through onSuccess(int, Header[], String) and onFailure(int, Header[], String, Throwable).
 */
public class TextHttpResponseHandler extends AsyncHttpResponseHandler {
}
