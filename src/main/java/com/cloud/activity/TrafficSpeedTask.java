/*
 * Loops on its own thread until interrupted, sampling the device's total received bytes as KB.
 * Each pass posts message 16392 with the speed in arg1 to the UI handler, and an interrupt still
 * lets one last sample out.
 */
package com.cloud.activity;

import android.net.TrafficStats;
import android.os.Message;

import com.dorrarix.sdk.utils.Logger;

    /**
     * 每秒统计一次接收流量，并把速度（KB）发送给播放器
     * 
     */
final class TrafficSpeedTask implements Runnable {
    final PlayerActivity activity;
    private int stopped;
    private long lastKb;
    private long currentKb;
    private int speedKb;
    
    TrafficSpeedTask(PlayerActivity activity){
	this.activity = activity;
	this.stopped = 0;
    }
    
    @Override
    public final void run() {
	while(stopped==0){
	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException e) {
		stopped = 1;
	    }
	    try {
		currentKb = TrafficStats.getTotalRxBytes();
		if(currentKb>0)currentKb/=1024;
		else currentKb = 0;
		if(lastKb<1)lastKb = currentKb;
		// A rise of 100 KB gives 100-5=95, while a rise of 10 gives 5, which is cut to 0. The
		// first pass also gives 0, because lastKb starts at 0 and is set to currentKb.
		speedKb = (int) (currentKb-lastKb-5);
		if(speedKb<=5)speedKb = 0;
		lastKb = currentKb;
		Message msg = activity.uiHandler.obtainMessage();
		msg.what = 16392;
		msg.arg1 = speedKb;
		activity.uiHandler.sendMessage(msg);
	    } catch (Exception e) {
	    	Logger.e("DorraRix/PlayerActivity", e.toString());
	    }
	}
    }

}
