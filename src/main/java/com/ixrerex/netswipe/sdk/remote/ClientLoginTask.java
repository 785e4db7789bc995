/*
 * Logs the merchant in to the server host found by the load balancer step, as one background step
 * of the RemoteManager call chain. performLogin runs on the worker thread and posts the token and
 * secret as a URL-encoded form. It moves the shared state to CLIENT_LOGIN_CALL_FINISHED when the
 * reply's status is empty. Any failure resets the manager and reports one error kind to the
 * listener, unless the manager or the task was cancelled. On success, onPostExecute starts the
 * next queued task, so work queued before login runs only after it.
 */
package com.ixrerex.netswipe.sdk.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ixrerex.netswipe.sdk.crypto.XorDecoder;
import com.ixrerex.netswipe.sdk.device.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ClientLoginTask extends AsyncTask {

    /**
     * Shared manager whose state, credentials, HTTP client, task queue and listener this task
     * reads and writes directly.
     */
    final RemoteManager owner;

    ClientLoginTask(RemoteManager remoteManager) {
        this.owner = remoteManager;
    }

    private Boolean performLogin() {
        owner.state = com.ixrerex.netswipe.sdk.model.CallState.CLIENT_LOGIN_CALL_PENDING;

        boolean success = false;

        try {
            // The URL wraps the static serverHost between two decoded pieces, so the load balancer
            // step must have filled serverHost before this task runs.
            String url = XorDecoder.decode(new byte[]{}, -2501886002573854064L) + RemoteManager.serverHost + XorDecoder.decode(new byte[]{}, -6928093625250480096L);
            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("merchantApiToken", owner.merchantApiToken));
            params.add(new BasicNameValuePair("merchantApiSecret", owner.merchantApiSecret));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = owner.httpClient.execute(httpPost);
            String json = EntityUtils.toString(response.getEntity());
            JSONObject login = new JSONObject(json);
            String errorMsg = null;
            String status = login.getString("status");
            
            Logger2.log("RemoteManager", "CLIENT_LOGIN_CALL got response: " + status);
            
            // Any non-empty status counts as a failure, and its errorMsg becomes the exception
            // message. The catch tests that message for "Bad credentials" to choose
            // onAuthenticationError. getString throws if status or errorMsg is missing, which also
            // ends in the catch.
            if (!status.equals("")) {
                errorMsg = login.getString("errorMsg");
                throw new Exception(errorMsg);
            } else {
                owner.state = com.ixrerex.netswipe.sdk.model.CallState.CLIENT_LOGIN_CALL_FINISHED;
                success = true;
            }

        } catch (Exception e) {
        	// A cancelled manager or task skips all reporting, so a reset() during the call causes
        	// no error callbacks. The listener calls below run on the background thread, not the
        	// UI thread.
        	if (!owner.cancelled && !this.isCancelled()) {

                e.printStackTrace();

                ConnectivityManager connectivityManager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // reset() clears serverHost and the queue, so after any reported failure the next
                // login or scan starts again at the load balancer.
                owner.reset();

                // The error is reported as offline whenever there is no connected network,
                // whatever the exception type. Otherwise timeouts, refused connections, bad
                // credentials and everything else map to four separate callbacks.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (e instanceof ConnectTimeoutException) {
                        owner.listener.onTimeoutError();
                    } else if (e instanceof HttpHostConnectException) {
                        owner.listener.onConnectionError();
                    } else if (e.getMessage() != null && e.getMessage().contains("Bad credentials")) {
                        owner.listener.onAuthenticationError();
                    } else {
                        owner.listener.onUnknownError();
                    }
                } else { // no connectivity error
                    owner.listener.onOfflineError();
                }
            }
        }
    	return success;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return performLogin();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;

        // Runs on the UI thread. pendingTasks.remove(0) takes the oldest queued task, so tasks
        // start one at a time in the order they were added.
        if (success != null && success) {
            if (!owner.pendingTasks.isEmpty()) {
                owner.cancelled = false;
                owner.currentTask = (AsyncTask) owner.pendingTasks.remove(0);
                owner.currentTask.execute();
            }
        } // errors are handled in the called methods
    }

}
