/*
 * Background loop that waits 3 seconds and then, every 8 seconds, posts a ScanStatusPoller while
 * the activity reports a card present and polling is not paused. An interrupt caught in a sleep
 * ends the loop and posts a ScanResultDispatcher. One seen only by the loop check just ends it.
 */
package com.ixrerex.netswipe.sdk;

import com.ixrerex.netswipe.sdk.ui.ShadowAnimator;

/**
 * Periodically posts a status task while a card is present and polling is not paused.
 */
final class PeriodicPollThread extends Thread {

	final ScanCardActivity activity;

	private boolean paused;

	ShadowAnimator callback;

	private PeriodicPollThread(ScanCardActivity activity) {
		this.paused = false;
		this.callback = null;
		this.activity = activity;
	}

	PeriodicPollThread(ScanCardActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Pausing also stops the shadow animator when one is set; resuming does not restart it.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		if ((paused) && (this.callback != null))
			this.callback.stop();
	}

	public final void run() {
		try {
			sleep(3000L);
			while (!isInterrupted()) {
				if (this.activity.cardPresent
						&& !this.paused) {
					this.activity.handler.post(new ScanStatusPoller(this));
				}
				sleep(8000L);
			}
		} catch (InterruptedException interruptedException) {
			this.activity.handler.post(new ScanResultDispatcher(this));
			return;
		}
	}
}
