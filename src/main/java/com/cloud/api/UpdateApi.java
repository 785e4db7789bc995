/*
 * Requests version information from url. UpdateResponseHandler passes a successful JSON body to
 * handleVersion, which logs it and queues an UpdateCheckTask on activity.app.executor to decide
 * whether an update is offered.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.json.JSONObject;

public final class UpdateApi
  extends BaseApi
{
  public UpdateApi(AbsActivity activity, String url)
  {
    super(activity, url);
  }

  protected final AsyncHttpResponseHandler createHandler()
  {
    return new UpdateResponseHandler(this);
  }

  public final void handleVersion(JSONObject versionInfo)
  {
    Logger.e("versionHanld", versionInfo.toString());
    activity.app.executor.execute(new UpdateCheckTask(this, versionInfo));
  }
}
