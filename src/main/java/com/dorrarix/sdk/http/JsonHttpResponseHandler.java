/*
 * Extends the base handler to deliver JSON. A successful body is parsed on the sending thread,
 * posted under its own code 100 and then passed to the JSONObject or JSONArray onSuccess chain.
 * Failure bodies are parsed when the failure is handled. A success body that is not a JSON object
 * or array turns into a failure, while a failure body of that kind falls back to the string
 * onFailure.
 */
package com.dorrarix.sdk.http;

import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json Handler
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * onSuccess JsonObject
     *
     * @param response JSONObject
     */
    public void onSuccess(JSONObject response) {
    }

    /**
     * onSuccess JsonArray
     *
     * @param response JSONArray
     */
    public void onSuccess(JSONArray response) {
    }

    /**
     * onSuccess JsonObject
     *
     * @param response   JSONObject
     */
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        onSuccess(statusCode, response);
    }

    /**
     * onSuccess JsonObject
     *
     * @param response   JSONObject
     */
    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    /**
     * onSuccess JsonArray
     *
     * @param response   JSONArray
     */
    public void onSuccess(int statusCode, Header[] headers,
                          JSONArray response) {
        onSuccess(statusCode, response);
    }

    /**
     * onSuccess JsonArray
     *
     * @param response   JSONArray
     */
    public void onSuccess(int statusCode, JSONArray response) {
        onSuccess(response);
    }


    public void onFailure(Throwable e, JSONObject errorResponse) { }
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        // Its parameter order, with the Throwable before the JSONObject, is what sets it apart
        // from the base class's string variant.
        onFailure(e, errorResponse);
    }
    public void onFailure(Throwable e, JSONArray errorResponse) { }

    @Override
    protected final void sendSuccessMessage(int statusCode, Header[] headers,
                                            String responseBody) {
        // A 204 has no body to parse, so onSuccess receives an empty JSONObject.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            try {
                Object jsonResponse = parseJson(responseBody);
                sendMessage(obtainResponseMessage(100,
                        new Object[]{new Integer(statusCode), headers,
                                jsonResponse}));
            } catch (JSONException e) {
                // Malformed JSON turns the success into a failure through the base path and keeps
                // the raw body.
                sendFailureMessage(e, responseBody);
            }
        } else {
            sendMessage(obtainResponseMessage(100, new Object[]{
                    new Integer(statusCode), headers, new JSONObject()}));
        }
    }

    @Override
    protected final void handleResponseMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Object[] objs = (Object[]) msg.obj;
                int statusCode = ((Integer) objs[0]).intValue();
                Header[] headers = (Header[]) objs[1];
                Object jsonResponse = objs[2];
                if (jsonResponse instanceof JSONObject) {
                    onSuccess(statusCode, headers, (JSONObject) jsonResponse);
                } else if (jsonResponse instanceof JSONArray) {
                    onSuccess(statusCode, headers, (JSONArray) jsonResponse);
                } else {
                    // A body that is not JSON, such as plain OK, parses to a String and arrives
                    // here as an Unexpected type java.lang.String failure with a null JSONObject.
                    onFailure(statusCode, headers, (Throwable) (new JSONException("Unexpected type "
                            + jsonResponse.getClass().getName())),
                            (JSONObject) null);
                }
                break;
            default:
                // Codes 0 to 3 go to the base handler, which sends failures back to the
                // handleFailure override below.
                super.handleResponseMessage(msg);
        }
    }

    /**
     * 解析为JSONObject或JSONArray，否则返回去掉首尾空白的字符串
     */
    private static Object parseJson(String responseBody) throws JSONException {
        Object result = null;
        // trim the string to prevent start with blank, and json start with [
        // or {
        responseBody = responseBody.trim();
        // Only text starting with { or [ is tokenised, so "  [1,2] " gives a JSONArray and " OK "
        // gives the String OK.
        if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
            result = new JSONTokener(responseBody).nextValue();
        }

        if (result == null) {
            result = responseBody;
        }

        return result;
    }

    @Override
    protected final void handleFailure(Throwable e, String responseBody) {
        try {
            // A 500 with the body {"error":"x"} reaches the four-argument JSON onFailure with
            // statusCode 500; a JSONArray body uses the two-argument form, which carries no
            // status.
            if (responseBody != null) {
                Object jsonResponse = parseJson(responseBody);
                if (jsonResponse instanceof JSONObject) {
                    onFailure(statusCodeOf(e), null, e, (JSONObject) jsonResponse);
                } else if (jsonResponse instanceof JSONArray) {
                    onFailure(e, (JSONArray) jsonResponse);
                } else {
                    onFailure(statusCodeOf(e), null, responseBody, e);
                }
            } else {
                // With no body, the string onFailure gets an empty string instead of null.
                onFailure(statusCodeOf(e), null, "", e);
            }
        } catch (JSONException ex) {
            // Malformed JSON falls back to the string onFailure with the raw body and the original
            // error, not the parse error.
            onFailure(statusCodeOf(e), null, responseBody, e);
        }
    }

}
