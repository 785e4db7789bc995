/*
 * Drives the post grid's selection highlight as the grid gains and loses focus, scheduling work on
 * the fragment's main-thread handler. On gain, focusRunnable applies the highlight 200 ms later,
 * but only if a cell is selected. On loss, the highlight is cleared at once and again 100 ms
 * later.
 */
package com.cloud.fragment;

import android.view.View;

import com.dorrarix.sdk.utils.Logger;

final class PostFocusChangeListener implements View.OnFocusChangeListener {
	final PostFragment fragment;

	PostFocusChangeListener(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		Logger.e("gv", "focuschange");
		if (hasFocus) {
			fragment.selectedView = fragment.postGrid.getSelectedView();
			if (fragment.selectedView != null) {
				fragment.handler.postDelayed(fragment.focusRunnable, 200);
			}
		} else {
			fragment.clearSelectionImage();
			fragment.handler.postDelayed(new FocusClearRunnable(this), 100);
		}
	}

}
