/*
 * Asks the load balancer which server host to use and stores the answer in RemoteManager's static
 * serverHost, the first step of each call chain. fetchRedirect runs on the worker thread and falls
 * back to a built-in decoded URL when loadBalancerUrl is empty. On success it sets the state to
 * LOAD_BALANCER_CALL_FINISHED, and onPostExecute then starts the oldest queued task. Failures
 * reset the manager and go to the listener unless the call was cancelled.
 */
package com.ixrerex.netswipe.sdk.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ixrerex.netswipe.sdk.crypto.XorDecoder;
import com.ixrerex.netswipe.sdk.device.log.Logger2;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;

final class LoadBalancerTask extends AsyncTask {

    final RemoteManager owner;

    LoadBalancerTask(RemoteManager remoteManager) {
        this.owner = remoteManager;
    }

    private Boolean fetchRedirect() {

        boolean success = false;

        try {

            // The static URL is filled once and kept for later calls, because reset() clears
            // serverHost but leaves loadBalancerUrl alone.
            if (RemoteManager.loadBalancerUrl == null || RemoteManager.loadBalancerUrl.equals("")) {
                RemoteManager.loadBalancerUrl = XorDecoder.decode(new byte[]{}, 8881437810645211438L);
            }

            HttpGet httpGet = new HttpGet(RemoteManager.loadBalancerUrl);
            HttpResponse response = owner.httpClient.execute(httpGet);
            String responseString = EntityUtils.toString(response.getEntity());
            Logger2.log("RemoteManager", "LOAD_BALANCER_CALL got response: " + responseString);

            // The body must start with "redirect=". Any other body goes to the catch and is
            // reported as an unknown error, or as offline when no network is connected.
            if (!responseString.startsWith("redirect=")) {
                throw new Exception("Could not parse loadbalancer response");
            }

            // Drops the 9-character "redirect=" prefix, then inserts "-http" before the first dot;
            // for example "redirect=a.b" gives "a-http.b". A host with no dot makes indexOf return
            // -1, so insert throws and the catch handles it.
            RemoteManager.serverHost = responseString.substring(9);
            RemoteManager.serverHost = new StringBuffer(RemoteManager.serverHost).insert(RemoteManager.serverHost.indexOf("."), "-http").toString();
            owner.state = com.ixrerex.netswipe.sdk.model.CallState.LOAD_BALANCER_CALL_FINISHED;
            success = true;
        } catch (Exception e) {
        	e.printStackTrace();
            // A cancelled manager or task reports nothing, so a reset() during the call stays
            // silent.
            if (!owner.cancelled && !this.isCancelled()) {

            	e.printStackTrace();
            	owner.reset();
            	
                ConnectivityManager connectivityManager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                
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
        return fetchRedirect();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;

        // Starts the oldest queued task. With an empty queue the chain stops here with serverHost
        // set, and a later login() then runs ClientLoginTask at once.
        if (success != null && success) {
            if (!owner.pendingTasks.isEmpty()) {
                owner.cancelled = false;
                owner.currentTask = (AsyncTask) owner.pendingTasks.remove(0);
                owner.currentTask.execute();
            }
        }
    }
}
