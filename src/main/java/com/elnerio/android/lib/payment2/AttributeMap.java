/*
 * Keeps string attributes copied from a JSON object and looks them up by key; every lookup returns
 * null until some entry has been parsed.
 */
package com.elnerio.android.lib.payment2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributeMap implements Serializable {
    private Map attributes;

    public final String getAttribute(String key) {
        return attributes == null ? null : (String)attributes.get(key);
    }

    /**
     * Repeated calls merge into the same map, and a key seen again overwrites its earlier value.
     * The map is created only on the first entry, so an empty object leaves it null.
     */
    public final void parseAttributes(JSONObject response) throws JSONException {
        Iterator keys = response.keys();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            String value = response.getString(key);
            if (attributes == null) {
                attributes = new HashMap();
            }
            attributes.put(key, value);
        }
    }
}
