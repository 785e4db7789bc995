/*
 * Posted by the focus listener when the grid gains focus. After the delay it reads the grid's
 * current selection, updates the counter and turns on that cell's loading highlight; it does
 * nothing if no cell is selected.
 */
package com.cloud.fragment;

import android.view.View;

import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;

final class PostSelectionUpdater implements Runnable {
	final PostFragment fragment;

	PostSelectionUpdater(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final void run() {
		View selectedView = fragment.postGrid.getSelectedView();
		if (selectedView != null) {
			fragment.updateCounter(fragment.postGrid.getSelectedItemPosition(), fragment.adapter.getCount());
			((LoadingImageView) selectedView.findViewById(R.id.post_image)).setLoading(true);
		}
	}
}
