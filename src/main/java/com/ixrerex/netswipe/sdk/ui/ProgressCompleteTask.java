/*
 * Runs the progress button's completion callback; ProgressThread posts it to the handler after its
 * last step.
 */
package com.ixrerex.netswipe.sdk.ui;

final class ProgressCompleteTask implements Runnable{
	final ProgressThread owner;
	
	ProgressCompleteTask(ProgressThread owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.listener.execute();
	}
}
