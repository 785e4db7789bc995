package com.dorrarix.sdk.model;

/**
 * The result of a task that the server gave the device: the task's method (101 ping, 102 trace
 * route, 103 host lookup) and id, a status (0 done, 1 missing parameter, 2 cancelled, 99
 * failure) and the task's output or message.
 */
public class TaskResult {
    public int method;
    public String taskId;
    public int status;
    public String result;
}
