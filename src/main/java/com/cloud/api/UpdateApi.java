package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.json.JSONObject;

public final class UpdateApi
  extends BaseApi
{
  public UpdateApi(AbsActivity paramAbsActivity, String paramString)
  {
    super(paramAbsActivity, paramString);
  }

  protected final AsyncHttpResponseHandler createHandler()
  {
    return new UpdateResponseHandler(this);
  }

  public final void handleVersion(JSONObject paramJSONObject)
  {
    Logger.e("versionHanld", paramJSONObject.toString());
    UpdateCheckTask localUpdateCheckTask = new UpdateCheckTask(this, paramJSONObject);
    activity.app.executor.execute(localUpdateCheckTask);
  }
}
