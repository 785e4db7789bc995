/*
 * Holds the activity for an EPG fetch and builds the EpgResponseHandler that stores the reply.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

public final class EpgRequest extends ActivityRequest
{
    public EpgRequest(AbsActivity a)
    {
        super(a);
    }

    public final JsonHttpResponseHandler createHandler()
    {
        return new EpgResponseHandler(this);
    }
}
