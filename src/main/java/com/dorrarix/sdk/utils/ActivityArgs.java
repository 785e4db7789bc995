package com.dorrarix.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments that a screen hands to its presenter with a request, or that a menu entry hands to
 * what it opens; they travel as text (toString, from).
 */
public class ActivityArgs {
    private int id;
    private String title;
    private String message;

    public static ActivityArgs from(String text) {
        ActivityArgs args = new ActivityArgs();
        if (text == null) {
            return args;
        }
        try {
            JSONObject json = new JSONObject(text);
            args.id = json.optInt("id");
            args.title = json.optString("title", null);
            args.message = json.optString("message", null);
        } catch (JSONException e) {
            Logger.e("DorraRix/Args", String.valueOf(e));
        }
        return args;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("id", id).put("title", title).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
