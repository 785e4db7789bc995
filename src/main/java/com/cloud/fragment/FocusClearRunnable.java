/*
 * Clears the loading highlight on the post grid's selected cell, reaching the fragment through the
 * focus listener that posts it.
 */
package com.cloud.fragment;

final class FocusClearRunnable implements Runnable {
	final PostFocusChangeListener focusListener;

	FocusClearRunnable(PostFocusChangeListener listener) {
		focusListener = listener;
	}

	@Override
	public final void run() {
		focusListener.fragment.clearSelectionImage();
	}
	
}
