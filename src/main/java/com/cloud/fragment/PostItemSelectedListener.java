/*
 * Moves the loading highlight as D-pad selection changes in the post grid. The remembered cell is
 * turned off, the newly selected cell is remembered and turned on, and the counter is updated. Any
 * pending focusRunnable is cancelled first, so a delayed highlight cannot land after the user has
 * moved on. When nothing is selected, the fragment clears the highlight.
 */
package com.cloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;
import com.dorrarix.sdk.utils.Logger;

final class PostItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PostFragment fragment;

	PostItemSelectedListener(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Logger.e("gv", "onitemselected");
		fragment.handler.removeCallbacks(fragment.focusRunnable);
		fragment.updateCounter(position, fragment.adapter.getCount());
		if (fragment.selectedView != null) {
			((LoadingImageView) fragment.selectedView.findViewById(R.id.post_image)).setLoading(false);
		}
		fragment.selectedView = parent.getSelectedView();
		if (fragment.selectedView != null) {
			((LoadingImageView) fragment.selectedView.findViewById(R.id.post_image)).setLoading(true);
			fragment.updateCounter(position, fragment.adapter.getCount());
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		fragment.clearSelectionImage();
	}
}
