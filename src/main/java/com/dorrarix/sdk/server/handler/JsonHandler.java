package com.dorrarix.sdk.server.handler;

import android.text.TextUtils;

import com.dorrarix.sdk.server.ResponseFactory;

import java.util.List;

import org.a.a.a.c_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for handlers that answer with a JSON object. error_code starts at -1 and message at ""
 * until a subclass sets them.
 */
public class JsonHandler extends ResponseHandler {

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

    /**
     * The HTTP status is always OK, so callers must read error_code in the body for the outcome.
     */
    protected org.a.a.a.c.c toResponse() {
        return ResponseFactory.wrap(org.a.a.a.c.c.a(org.a.a.a.c.d.OK, getMimeType(), getResponseJson().toString()));
    }

    /**
     * Built lazily, so every response carries both keys even if neither is ever set.
     */
    protected JSONObject getResponseJson() {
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
     * Returns only the first value, trimmed. Returns null when the key is absent or has no values.
     */
    protected String getParam(c_2 session, String key) {
        List<String> data = session.d().get(key);
        if (data == null || data.size() == 0) {
            return null;
        }
        String s = data.get(0);
        if (!TextUtils.isEmpty(s)) s = s.trim();
        return s;
    }

    protected List<String> getParams(c_2 session, String key) {
        return session.d().get(key);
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
    public org.a.a.a.c.b_2 getStatus() {
        return null;
    }
}
