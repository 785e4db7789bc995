/*
 * Polls the device's total received bytes once a second and posts the change in kilobytes to the
 * activity's UI handler as message 16392, carrying the value in arg1.
 */
package com.cloud.activity;

import android.net.TrafficStats;
import android.os.Message;

final class TrafficSpeedRunnable implements Runnable {
	
	private int speedKb; 
	private long lastRxBytes;
	private long rxBytes;
	private int stopFlag;
	final PlayerActivity playerActivity;

	TrafficSpeedRunnable (final PlayerActivity activity) {
		this.playerActivity = activity;
		this.stopFlag = 0;
	}
	
	@Override
	public final void run() {
		// An interrupt sets stopFlag, but the current round still takes a reading and posts one
		// last message before the loop ends.
		while (stopFlag==0) {
		   	try {
		    	Thread.sleep(1000);
		    }
		    catch(InterruptedException ex){
		        stopFlag=1;
		    }
		    try {
			    rxBytes =  TrafficStats.getTotalRxBytes();
			    if (rxBytes > 0)
			    	rxBytes = rxBytes / 1024;
			     
			    else
			    	rxBytes = 0;
			    // On the first round lastRxBytes is 0, so it is seeded with the current total, and
			    // the first reported speed is 0.
			    if (lastRxBytes < 1) {
			    	lastRxBytes = rxBytes;
			    }
			    // kilobytes received since the last round, less a small allowance
			    speedKb = (int)(rxBytes - lastRxBytes - 5);
			    // For example, totals of 1000 KB then 1120 KB give 1120 - 1000 - 5 = 115, while a
			    // gain of 10 KB or less gives at most 5 and is reported as 0.
			    if (speedKb <= 5)
			    	speedKb = 0;
			    lastRxBytes = rxBytes;
			    Message message = playerActivity.uiHandler.obtainMessage();
			    message.what = 16392;
			    message.arg1 = speedKb;
			    playerActivity.uiHandler.sendMessage(message);
		    }
		     catch (Exception e) {
		    	e.toString();
		   }	 	
	   }		
	}
}
