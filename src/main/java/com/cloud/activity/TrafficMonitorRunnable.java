/*
 * Once a second, reads the device's total received bytes and posts an approximate speed in
 * kilobytes to PlayerActivity's UI handler as message 16392, with the value in arg1. The loop ends
 * only after an interrupted sleep, and one last reading is still posted after that.
 */
package com.cloud.activity;

import android.net.TrafficStats;
import android.os.Message;

final class TrafficMonitorRunnable implements Runnable {
	private long currentBytes;
	private long lastBytes;
	final PlayerActivity activity;
	private int speed;
	private int stopped;

	TrafficMonitorRunnable(PlayerActivity activity) {
		this.activity = activity;
		this.stopped = 0;
	}

	@Override
	public final void run() {
		while (this.stopped == 0) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				this.stopped = 1;
			}
			try {
				currentBytes = TrafficStats
						.getTotalRxBytes();
				if (currentBytes > 0L)
					currentBytes /= 1024L;
				else {
					currentBytes = 0L;
				}
				// On the first tick lastBytes is 0, so it takes the current count and the speed
				// comes out negative, then clamped to 0.
				if (lastBytes < 1L)
					lastBytes = currentBytes;
				// kilobytes received since the last tick, less a small baseline
				speed = (int) (currentBytes - lastBytes - 5L);
				// Example: 1000 KB then 1012 KB gives 7, which is sent; a 10 KB gain gives 5,
				// which becomes 0.
				if (speed <= 5)
					speed = 0;
				lastBytes = currentBytes;
				Message speedMsg = activity.uiHandler.obtainMessage();
				speedMsg.what = 16392;
				speedMsg.arg1 = speed;
				activity.uiHandler.sendMessage(speedMsg);
			} catch (Exception e) {
				e.toString();
			}
		}
	}
}
