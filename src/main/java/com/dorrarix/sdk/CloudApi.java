package com.dorrarix.sdk;

import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.model.TaskResult;
import com.dorrarix.sdk.utils.ApiClient;

/**
 * The SDK's reports to the server about the tasks that it gave the device.
 */
public final class CloudApi {
    /**
     * Fills the result and posts it for this device; a null result text is sent empty.
     */
    public static void reportTaskResult(TaskResult taskResult, int method, String taskId, int status, String result) {
        taskResult.method = method;
        taskResult.taskId = taskId;
        taskResult.status = status;
        taskResult.result = result == null ? "" : result;
        RequestParams params = new RequestParams();
        params.put("method", taskResult.method);
        params.put("task_id", taskResult.taskId);
        params.put("status", taskResult.status);
        params.put("result", taskResult.result);
        ApiClient.post(ApiUrls.getTaskResultUrl(DorraRixCore.getDeviceCode()), params, new JsonHttpResponseHandler());
    }
}
