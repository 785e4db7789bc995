/*
 * Fires a single HTTP GET at the given URL and discards the response; any failure is printed and
 * swallowed rather than reported to the activity.
 */
package com.cloud.activity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpGetTask implements Runnable {
    final PlayerActivity playerActivity;
    private final String url;

    HttpGetTask (final PlayerActivity activity, final String url) {
        this.playerActivity = activity;
        this.url=url;
    }

    @Override
    public final void run() {
        HttpGet httpGet=new HttpGet(this.url) ;
        DefaultHttpClient httpClient= new DefaultHttpClient();
           try {
               httpClient.execute(httpGet);
           } catch (Exception e) {
               e.printStackTrace();
           } finally {
               // Each run builds a fresh client, so its connection manager is shut down in
               // finally, whether or not the request succeeded.
               httpClient.getConnectionManager().shutdown();
           }
    }
}
