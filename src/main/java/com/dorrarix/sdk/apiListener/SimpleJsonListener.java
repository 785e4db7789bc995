/*
 * Callback of the channel reports (favourite, slow, vote, broken): on success, the raw JSON
 * arrives.
 */
package com.dorrarix.sdk.apiListener;

import org.json.JSONObject;

import org.apache.http.Header;

public interface SimpleJsonListener extends BaseApiInterface {
    void onSuccess(int statusCode, Header[] headers, JSONObject response);
}
