/*
 * Runs once after the post grid is created: it cancels a pending focusRunnable, then clears the
 * highlight on the selected cell.
 */
package com.cloud.fragment;

final class PostInitRunnable implements Runnable {
	final PostFragment fragment;

	PostInitRunnable(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final void run() {
		fragment.handler.removeCallbacks(fragment.focusRunnable);
		fragment.clearSelectionImage();
	}
	
}
