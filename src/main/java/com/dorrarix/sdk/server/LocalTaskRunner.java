/*
 * Runs network diagnostic tasks described by a JSON body and reports each outcome through
 * CloudApi.reportTaskResult. dispatch parses the body, requires task_id, selects a task by method
 * code (101 ping, 102 trace route, 103 host lookup) and reports status 1 when a required field is
 * missing. Each task runs its work on a background thread through AsyncTaskHelper and reports its
 * output with status 0 from inside that work, while cancellation reports status 2 and failure
 * reports 99 with the throwable's message. Unknown method codes are only logged, with no report.
 */
package com.dorrarix.sdk.server;

import androidx.annotation.Nullable;

import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.model.TaskResult;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.sdk.utils.Logger;
import com.dorrarix.sdk.utils.TraceRoute;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTaskRunner {

    /**
     * Status codes used in this class: 1 for missing parameters, 2 for cancellation, 99 for
     * failure.
     */
    private static void reportStatus(int method, String taskId, int status, String message) {
        CloudApi.reportTaskResult(new TaskResult(), method, taskId, status, message);
    }

    /**
     * Reports a completed task with status 0 and the tool's text output as the message.
     */
    private static void reportOutput(int method, String taskId, String taskTarget, String output) {
        CloudApi.reportTaskResult(new TaskResult(), method, taskId, 0, output);
    }

    public static void dispatch(int method, String body) {

        try {
            final JSONObject config = new JSONObject(body);
            String task_id = config.optString("task_id", null);
            // Without a task_id there is nothing to report against, so the body is dropped
            // silently.
            if (task_id == null) {
                return;
            }
            switch (method) {
                case 101: { // ping
                    // A missing run_times defaults to 0 and is rejected, e.g.
                    // {"task_id":"t1","task_target":"example.com"} is reported with status 1 and
                    // no ping runs.
                    int runTimes = config.optInt("run_times", 0);
                    String target = config.optString("task_target", null);
                    if (runTimes == 0 || target == null) {
                        reportStatus(method, task_id, 1, null);
                        return;
                    }
                    runPing(method, task_id, target, runTimes);
                    break;
                }
                case 102: { // trace route
                    String target = config.optString("task_target", null);
                    if (target == null) {
                        reportStatus(method, task_id, 1, null);
                        return;
                    }
                    runTraceRoute(method, task_id, target);
                    break;
                }
                case 103: { // host lookup
                    String target = config.optString("task_target", null);
                    if (target == null) {
                        reportStatus(method, task_id, 1, null);
                        return;
                    }
                    lookupHost(method, task_id, target);
                    break;
                }
                default:
                    Logger.e("OTT/LocalTasks", "Do not known the method:" + method);
                    break;
            }

        } catch (JSONException e) {
            // A body that is not valid JSON is only printed; no result is reported.
            e.printStackTrace();
        }
    }

    private static void runTraceRoute(final int method, final String task_id, final String target) {
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            // A one-element array lets the anonymous listener append to captured state. Lines are
            // concatenated without separators and Arrays.toString wraps them in brackets, so lines
            // "a" then "b" are reported as "[ab]".
            String[] lines = {""};
            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                // For trace route the report is sent from onFinished rather than after
                // doInBackground returns.
                TraceRoute.getInstance().setListener(new TraceRoute.TraceListener() {
                    @Override
                    public void onLine(String content) {
                        lines[0] += content;
                    }

                    @Override
                    public void onFinished() {
                        reportOutput(method, task_id, target, Arrays.toString(lines));
                    }
                });
                TraceRoute.getInstance().traceHost(target);
                return null;
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                String content = (String) o;
                Logger.debug("OTT/LocalTasks", new Object[]{String.format("task %s down successful", task_id)});
            }

            @Override
            public void onCancel() {
                reportStatus(method, task_id, 2, null);
            }

            @Override
            public void onFail(Throwable t) {
                reportStatus(method, task_id, 99, t.getMessage());
            }
        });
    }

    private static void lookupHost(final int method, final String task_id, final String target) {
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                // An unresolvable host throws UnknownHostException out of doInBackground.
                List<InetAddress> list = Dns.SYSTEM.lookup(target);
                StringBuilder sb = new StringBuilder();
                for (InetAddress address : list) {
                    sb.append(address.getHostAddress()).append(",");
                }
                reportOutput(method, task_id, target, sb.toString());
                return null;
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                String s = (String) o;
                Logger.debug("OTT/LocalTasks", new Object[]{String.format("task %s down successful", task_id)});
            }

            @Override
            public void onCancel() {
                reportStatus(method, task_id, 2, null);
            }

            @Override
            public void onFail(Throwable t) {
                reportStatus(method, task_id, 99, t.getMessage());
            }
        });
    }

    private static void runPing(final int method, final String task_id, final String target, final int count) {
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                // The ping output string is reported as returned, unchanged.
                String result = TraceRoute.getInstance().ping(target, count);
                reportOutput(method, task_id, target, result);
                return null;
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                String s = (String) o;
                Logger.debug("OTT/LocalTasks", new Object[]{String.format("task %s down successful", task_id)});
            }

            @Override
            public void onCancel() {
                reportStatus(method, task_id, 2, null);
            }

            @Override
            public void onFail(Throwable t) {
                reportStatus(method, task_id, 99, t.getMessage());
            }
        });
    }


}
