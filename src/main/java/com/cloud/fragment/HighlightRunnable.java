/*
 * Deferred task that refreshes the fragment's position counter for the grid's current selection
 * and switches that cell's image into its loading state.
 */
package com.cloud.fragment;

import android.view.View;

import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;

final class HighlightRunnable implements Runnable {
	final PostFragment fragment;

	HighlightRunnable(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void run() {
		View selectedView = fragment.postGrid.getSelectedView();
		// A null selected view means the grid has no selection, and the task then does nothing.
		if (selectedView != null) {
			fragment.updateCounter(fragment.postGrid.getSelectedItemPosition(), fragment.adapter.getCount());
			((LoadingImageView) selectedView.findViewById(R.id.post_image)).setLoading(true);
		}
	}
}
