package com.cloud.activity;

import android.net.TrafficStats;
import android.os.Message;

/**
 * Once a second, posts the received speed in KB/s to the LAN share screen's handler with code 769,
 * until the screen finishes or the thread is interrupted.
 */
final class TrafficMonitor implements Runnable {
	private long currentBytes;
	private long lastBytes;
	final LanShareActivity activity;
	private int speed;

	TrafficMonitor(LanShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (!LanShareActivity.stopped && !activity.isFinishing()) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				LanShareActivity.markStopped();
				break;
			}
			// getTotalRxBytes returns -1 when unsupported; anything not positive counts as 0.
			currentBytes = TrafficStats.getTotalRxBytes();
			if (currentBytes > 0L)
				currentBytes /= 1024L;
			else
				currentBytes = 0L;
			if (lastBytes < 1L)
				lastBytes = currentBytes;
			// kilobytes received since the last tick, less a small baseline; 5 or less shows as 0
			speed = (int) (currentBytes - lastBytes - 5L);
			if (speed <= 5)
				speed = 0;
			lastBytes = currentBytes;
			Message speedMsg = activity.handler.obtainMessage();
			speedMsg.what = 769;
			speedMsg.arg1 = speed;
			activity.handler.sendMessage(speedMsg);
		}
	}
}
