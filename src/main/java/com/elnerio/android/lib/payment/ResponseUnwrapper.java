/*
 * Returns the nested "ResponseObject" when present and non-null, otherwise the given object. For
 * example, {"ResponseObject":{"a":1}} gives {"a":1}.
 */
package com.elnerio.android.lib.payment;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseUnwrapper {
    public static JSONObject unwrapResponse(JSONObject responseObject)
            throws JSONException {
        JSONObject unwrappedResponse = null;
        
        if (responseObject.isNull("ResponseObject") == false) {
            unwrappedResponse = (JSONObject) responseObject.get("ResponseObject");
        } else {
            unwrappedResponse = responseObject;
        }
        
        return unwrappedResponse;
    }
}
