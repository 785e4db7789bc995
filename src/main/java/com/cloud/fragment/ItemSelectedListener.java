/*
 * Keeps one grid cell highlighted. On each selection change it cancels a pending focus task and
 * turns off loading on the remembered cell. It then remembers the newly selected cell and turns
 * loading on for it. Losing the selection is handled by the fragment.
 */
package com.cloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PostFragment fragment;

	ItemSelectedListener(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Removing the queued focusRunnable first stops it from running later for a cell the user
		// has already left.
		fragment.handler.removeCallbacks(fragment.focusRunnable);
		fragment.updateCounter(position, fragment.adapter.getCount());
		// selectedView holds the cell highlighted by the previous call.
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
