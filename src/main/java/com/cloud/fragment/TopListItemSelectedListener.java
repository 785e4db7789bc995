/*
 * When D-pad selection moves in the menu, clears the grid's highlight, requests focus on the
 * selected row and sets panelState to 2, so collapseExpanded may close the open group.
 */
package com.cloud.fragment;

import android.view.View;
import android.widget.AdapterView;

final class TopListItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	final TopListFragment fragment;

	TopListItemSelectedListener(TopListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		fragment.getPostFragment().clearSelectionImage();
		view.requestFocus();
		fragment.panelState = 2;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}
	
}
