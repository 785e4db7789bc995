/*
 * Callback with a single no-argument method, execute, that returns nothing.
 */
package com.ixrerex.netswipe.sdk.ui;

public interface ActionCallback {
    void execute();

}
