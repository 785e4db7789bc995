/*
 * Coordinates three background calls for card scanning: a load balancer lookup, a merchant login
 * and the OCR upload. The tasks share this object's fields directly. pendingTasks holds tasks that
 * wait for the chain to reach them, and the load balancer and login tasks each start the oldest
 * waiting task when they succeed. reset() cancels everything and clears serverHost, so the next
 * call starts over with the load balancer.
 */
package com.ixrerex.netswipe.sdk.remote;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.ixrerex.netswipe.sdk.device.log.Logger2;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class RemoteManager {
 	/**
 	 * Both fields are static, so the URL and the resolved host are shared by every RemoteManager
 	 * in the process. An empty serverHost means no lookup has succeeded since the last reset.
 	 */
 	static String loadBalancerUrl = "";
    static String serverHost = "";
	HttpClient httpClient;
	String merchantApiToken;
	String merchantApiSecret;
	Location location;
	byte[] imageData;
	ArrayList scanExtras;
	com.ixrerex.netswipe.sdk.model.CallState state;
	/**
	 * Used as a first-in, first-out queue: tasks are added at the end and removed at index 0.
	 */
	Stack pendingTasks;
	String sessionId = "";
	AsyncTask currentTask;
	/**
	 * reset() sets this flag so a task still running skips its error callbacks; each call that
	 * starts a new task clears it.
	 */
	boolean cancelled = false;
	ScanEventListener listener;
	Context context;


    public RemoteManager(Context ctx, String token, String secret, ScanEventListener listener) {

        merchantApiToken = token;
        merchantApiSecret = secret;
        pendingTasks = new Stack();
        state = com.ixrerex.netswipe.sdk.model.CallState.DISCONNECTED;

        HttpParams params = new BasicHttpParams();

        // ignore proxy setting
        params.setParameter("http.route.default-proxy", new HttpHost(ConnRouteParams.NO_HOST));

        // http timeout if we don't get data for 15 seconds, or connection did not get to the server
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);

        httpClient = new com.ixrerex.netswipe.sdk.remote.http.ConfiguredHttpClient(params);
        this.listener = listener;
        this.context = ctx;
    }

    private void requestLoadBalancer() {
        state = com.ixrerex.netswipe.sdk.model.CallState.LOAD_BALANCER_CALL_PENDING;
        cancelled = false;
        currentTask = new LoadBalancerTask(this);
        currentTask.execute();
    }

    public final com.ixrerex.netswipe.sdk.model.CallState getState() {
        return state;
    }

    public final void submitScan(byte[] imageData, Location loc, String sessionId, ArrayList alExtracting) {
        this.imageData = imageData;
        location = loc;
        scanExtras = alExtracting;
        this.sessionId = sessionId;

        // A scan starts at once only after a finished login. In any other state it is queued until
        // a running chain reaches it.
        if (state == com.ixrerex.netswipe.sdk.model.CallState.CLIENT_LOGIN_CALL_FINISHED) {
            cancelled = false;
            currentTask = new OcrScanTask(this);
            currentTask.execute();
        }
        else {
            // Starts a lookup only when no host is known and none is already pending, so repeated
            // calls do not start duplicate lookups. The scan then waits behind whatever is already
            // queued.
            if (serverHost.equals("") && state != com.ixrerex.netswipe.sdk.model.CallState.LOAD_BALANCER_CALL_PENDING) {
                requestLoadBalancer();
            }

            pendingTasks.add(new OcrScanTask(this));
        }
    }

    public final void reset() {
        state = com.ixrerex.netswipe.sdk.model.CallState.DISCONNECTED;
        pendingTasks.clear();

        if (this.currentTask != null) {
            Logger2.log("RemoteManager", "active task canceled");
            // cancel(true) interrupts the worker thread. The cancelled flag is set only when a
            // task was running, so that task's catch block stays silent.
            currentTask.cancel(true);
            cancelled = true;
        }

        currentTask = null;
        serverHost = "";
    }

    public final void login() {
        // With no known host, login waits behind a load balancer lookup, which is started unless
        // one is already pending. With a known host it runs at once, whatever the current state.
        if (serverHost.equals("")) {
            if (this.state != com.ixrerex.netswipe.sdk.model.CallState.LOAD_BALANCER_CALL_PENDING) {
                requestLoadBalancer();
            }

            pendingTasks.add(new ClientLoginTask(this));
        } else {
            cancelled = false;
            currentTask = new ClientLoginTask(this);
            currentTask.execute();
        }
    }
}
