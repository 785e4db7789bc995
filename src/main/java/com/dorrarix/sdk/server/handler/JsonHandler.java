/*
 * Base for handlers that answer with JSON: subclasses fill a lazily created JSONObject through
 * putErrorCode and putMessage, then toResponse serialises it into a fixed-length 200 response.
 * getParam and getParams read request parameters from the NanoHTTPD session. Failures are
 * signalled only through error_code, never through the HTTP status.
 */
package com.dorrarix.sdk.server.handler;

import android.text.TextUtils;

import com.dorrarix.sdk.server.ResponseFactory;

import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.IStatus;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler extends ResponseHandler {

    /**
     * Kept for the lifetime of the handler object, so each put adds to or overwrites fields of the
     * same object.
     */
    private JSONObject response;

    protected void putErrorCode(int errorCode) {
        try {
            getResponseJson().put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putMessage(String message) {
        try {
            getResponseJson().put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected Response toResponse() {
        return ResponseFactory.wrap(NanoHTTPD.newFixedLengthResponse(Status.OK, getMimeType(), getResponseJson().toString()));
    }

    protected JSONObject getResponseJson() {
        // Until a subclass overwrites them, responses carry error_code -1 and an empty message.
        if (response == null) {
            response = new JSONObject();
            try {
                response.put("error_code", -1);
                response.put("message", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Returns the first value trimmed, e.g. " abc " gives "abc"; null when the key is absent or
     * has no values.
     */
    protected String getParam(IHTTPSession session, String key) {
        List<String> data = session.getParameters().get(key);
        if (data == null || data.size() == 0) {
            return null;
        }
        String s = data.get(0);
        if (!TextUtils.isEmpty(s)) s = s.trim();
        return s;
    }

    protected List<String> getParams(IHTTPSession session, String key) {
        // Returns null when the key is absent.
        return session.getParameters().get(key);
    }

    @Override
    public String getMimeType() {
        return "application/json;charset=utf-8";
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public IStatus getStatus() {
        return null;
    }
}
