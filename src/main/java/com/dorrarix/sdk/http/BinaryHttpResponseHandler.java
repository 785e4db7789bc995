package com.dorrarix.sdk.http;

/**
 * A handler whose failures carry the body as bytes (AsyncHttpRequest sends them through
 * sendFailureBytesMessage).
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
}
