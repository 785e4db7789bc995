/*
 * Sends a stop_all_chan command as an HTTP GET to a local service on the loopback address at port
 * 9907, ignoring the reply and printing any error.
 */
package com.cloud.activity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class StopAllChannelsTask implements Runnable {
	final PlayerActivity playerActivity;

	StopAllChannelsTask (final PlayerActivity activity) {
		this.playerActivity = activity;
	}
	
	@Override
	public final void run() {
		 HttpGet httpGet=new HttpGet("http://127.0.0.1:9907/cmd.xml?cmd=stop_all_chan") ;
         DefaultHttpClient httpClient= new DefaultHttpClient();
            try {
                httpClient.execute(httpGet);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A new client is built per run, so its connection manager is shut down in
                // finally, whether or not the request succeeded.
                httpClient.getConnectionManager().shutdown();
            }
	}
}
