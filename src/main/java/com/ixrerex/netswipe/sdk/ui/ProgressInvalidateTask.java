/*
 * Redraws the progress button; ProgressThread posts it on each step so that invalidate runs on the
 * handler's thread.
 */
package com.ixrerex.netswipe.sdk.ui;

final class ProgressInvalidateTask implements Runnable{
	final ProgressThread owner;
	
	ProgressInvalidateTask(ProgressThread owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.self.invalidate();
	}
}
