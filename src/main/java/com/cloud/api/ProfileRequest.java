/*
 * Holds the activity for a profile fetch and builds the ProfileResponseHandler, which stores the
 * email and device code from the reply.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

public final class ProfileRequest extends ActivityRequest
{
    public ProfileRequest(AbsActivity a)
    {
        super(a);
    }

    public final JsonHttpResponseHandler createHandler()
    {
        return new ProfileResponseHandler(this);
    }
}
