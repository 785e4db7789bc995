/*
 * Collapses the open menu group on click by delegating to TopListFragment.collapseExpanded,
 * ignoring its result.
 */
package com.cloud.fragment;

import android.view.View;

final class TopListClickListener implements View.OnClickListener {
	final TopListFragment fragment;

	TopListClickListener(TopListFragment topListFragment) {
		fragment = topListFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.collapseExpanded();
	}
}
